/*
 * Tests adding a channel. A name fragment is searched, the results list gives titles and creation
 * dates, and tapping a row registers that channel. The main screen's channel filter then shows it
 * after the activity is restarted. The settings screen's channel count is read before and after as
 * a cross-check.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import br.com.obvivex.youtoto.activity.CadChannelActivity;
import br.com.obvivex.youtoto.activity.ConfiguracoesActivity;
import br.com.obvivex.youtoto.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Adding a channel: search YouTube by name, tap a result, and the app shows it. */
public class CadCanaisTest extends AppTest {

    /**
     * Opens a new settings screen on each call. The count field starts empty and is filled later,
     * so it waits for text before reading it.
     */
    private static String qtdeCanais() throws Exception {
        ConfiguracoesActivity config = abre(ConfiguracoesActivity.class);
        TextView qtde = (TextView) config.findViewById(R.id.txtQtdeCanais);
        aguarda(() -> !qtde.getText().toString().isEmpty());
        return qtde.getText().toString();
    }

    @Test
    public void pesquisaPorParteDoNomeECadastraOCanalTocado() throws Exception {
        novoUsuario();
        novoCanal("UCmusicaCriancas00000003", "Música para Crianças");
        // The controller is kept, not only the activity, so the same MainActivity can be cycled
        // through stop and restart further down.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        aguarda(() -> MainTabsTest.canaisNoFiltro(main.get()).size() == 1);
        assertEquals("1", qtdeCanais());

        CadChannelActivity cadastro = abre(CadChannelActivity.class);
        escreve(cadastro, R.id.txtNomeCanal, "desenhos");
        clica(cadastro, R.id.btnPesquisarCanal);
        ListView lista = (ListView) cadastro.findViewById(R.id.listCadCanais);
        aguarda(() -> lista.getAdapter() != null);
        // "desenhos" matches two channels, listed in this order with their dates below.
        assertEquals(List.of("Desenhos Alegres", "Desenhos Antigos"), MainTabsTest.linhas(lista, R.id.txtChannelTitle));
        assertEquals(List.of("Criado em 2012-04-10", "Criado em 2010-11-30"),
                MainTabsTest.linhas(lista, R.id.txtChannelPublished));

        // Position 1 is the second row, "Desenhos Antigos", which becomes the second channel in
        // the filter below.
        lista.performItemClick(null, 1, 1);
        aguardaToast(texto(R.string.toastCanalCadastrado));
        assertEquals("2", qtdeCanais());

        // The stop, restart and resume cycle is what makes MainActivity reload its channels. The
        // new one is then appended after the channel that was already there.
        main.pause().stop().restart().start().resume();
        aguarda(() -> MainTabsTest.canaisNoFiltro(main.get()).size() == 2);
        assertEquals(List.of("Música para Crianças", "Desenhos Antigos"), MainTabsTest.canaisNoFiltro(main.get()));
    }
}
