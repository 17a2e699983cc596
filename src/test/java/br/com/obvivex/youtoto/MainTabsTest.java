/*
 * Tests MainActivity's pager. The videos page lists the chosen channel's videos newest first and
 * filters them by title. The channels page lists titles, ids and dates. A preference flag makes
 * the pages rebuild when a channel was added meanwhile. linhas and canaisNoFiltro read what the
 * lists and the spinner hold, and CadCanaisTest uses them too. A separate test runs
 * CustomVideoAdapter's filter directly, with no screen around it.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.obvivex.youtoto.activity.MainActivity;
import br.com.obvivex.youtoto.adapter.CustomVideoAdapter;
import br.com.obvivex.youtoto.model.VideoModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The main screen's pages: videos of the user's channels, and the channels. */
public class MainTabsTest extends AppTest {

    /** The texts of one view of each row that the list shows. */
    static List<String> linhas(ListView lista, int id) {
        List<String> textos = new ArrayList<>();
        // A null adapter yields an empty list, so the callers' aguarda can poll before the list
        // has an adapter. Passing a null convertView builds every row, including rows that are not
        // on screen.
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            textos.add(((TextView) linha.findViewById(id)).getText().toString());
        }
        return textos;
    }

    static List<String> canaisNoFiltro(MainActivity main) {
        Spinner spinner = (Spinner) main.findViewById(R.id.spinnerCanais);
        List<String> titulos = new ArrayList<>();
        // The spinner's items are the channel titles, in the order it holds them.
        for (int i = 0; i < spinner.getCount(); i++) titulos.add((String) spinner.getItemAtPosition(i));
        return titulos;
    }

    @Test
    public void paginaDeVideosListaOCanalEscolhidoDoMaisNovoEFiltraPorTitulo() throws Exception {
        novoUsuario();
        novoCanal("UCdesenhosAlegres0000001", "Desenhos Alegres");
        novoCanal("UCcienciaDivertida000002", "Ciência Divertida");
        MainActivity main = abre(MainActivity.class);
        ListView videos = (ListView) main.findViewById(R.id.listVideos);

        // Three videos belong to the first channel, "Desenhos Alegres", which the spinner selects
        // at first.
        aguarda(() -> linhas(videos, R.id.txtVideoTitle).size() == 3);
        assertEquals(List.of("Desenhos Alegres", "Ciência Divertida"), canaisNoFiltro(main));
        assertEquals(List.of("O cachorro na praia", "O gato na chuva", "O gato e o novelo"),
                linhas(videos, R.id.txtVideoTitle));
        assertEquals("Desenhos Alegres", linhas(videos, R.id.txtChannelTitle).get(0));

        // A shorter query searches all the channel's videos again.
        escreve(main, R.id.txtFiltroVideos, "GATO NA");
        aguarda(() -> linhas(videos, R.id.txtVideoTitle).size() == 1);
        escreve(main, R.id.txtFiltroVideos, "GATO");
        aguarda(() -> linhas(videos, R.id.txtVideoTitle).size() == 2);
        assertEquals(List.of("O gato na chuva", "O gato e o novelo"), linhas(videos, R.id.txtVideoTitle));

        ((Spinner) main.findViewById(R.id.spinnerCanais)).setSelection(1);
        aguarda(() -> linhas(videos, R.id.txtVideoTitle).equals(List.of("Arco-íris no copo", "Vulcão de bicarbonato")));
    }

    /**
     * The adapter is built on a bare activity and never drawn. filter runs asynchronously, hence
     * the waits. A query with no match empties the list, and an empty query brings back all items.
     */
    @Test
    public void filtroSemResultadoEsvaziaEVazioRestauraMesmoAntesDeDesenhar() throws Exception {
        ArrayList<VideoModel> lista = new ArrayList<>(List.of(new VideoModel("v1", "O gato", "", "", "C")));
        CustomVideoAdapter adapter = new CustomVideoAdapter(Robolectric.buildActivity(Activity.class).get(), lista);
        adapter.getFilter().filter("cachorro");
        aguarda(() -> adapter.getCount() == 0);
        adapter.getFilter().filter("");
        aguarda(() -> adapter.getCount() == 1);
    }

    @Test
    public void abaDeCanaisListaOsCanaisComTituloEData() throws Exception {
        novoUsuario();
        novoCanal("UCdesenhosAlegres0000001", "Desenhos Alegres");
        novoCanal("UCmusicaCriancas00000003", "Música para Crianças");
        MainActivity main = abre(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager_main);

        // The tab strip's first child holds one view per tab, so child 1 is the channels tab.
        ViewGroup abas = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab_main)).getChildAt(0);
        assertEquals(texto(R.string.tabCanais), ((TextView) abas.getChildAt(1)).getText().toString());
        abas.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The channels list exists only once the pager has built that page, so the null check
        // comes before reading its rows.
        aguarda(() -> main.findViewById(R.id.listCanais) != null
                && linhas((ListView) main.findViewById(R.id.listCanais), R.id.txtCanalTitulo).size() == 2);
        ListView canais = (ListView) main.findViewById(R.id.listCanais);
        assertEquals(List.of("Desenhos Alegres", "Música para Crianças"), linhas(canais, R.id.txtCanalTitulo));
        assertEquals(List.of("UCdesenhosAlegres0000001", "UCmusicaCriancas00000003"), linhas(canais, R.id.txtCanalId));
        assertEquals(List.of("Criado em 2012-04-10", "Criado em 2016-01-05"), linhas(canais, R.id.txtCanalPublicado));

        // Back on tab 0 the pages are rebuilt when a channel was added meanwhile.
        novoCanal("UCcienciaDivertida000002", "Ciência Divertida");
        // Marks that a channel was added. Returning to tab 0 must rebuild the pages, load three
        // channels and reset the flag to "Nao".
        main.getSharedPreferences("CheckNewChannel", Context.MODE_PRIVATE).edit().putString("novoCanalAdicionado", "Sim").commit();
        abas.getChildAt(0).performClick();
        aguarda(() -> canaisNoFiltro(main).size() == 3);
        assertEquals("Nao", main.getSharedPreferences("CheckNewChannel", Context.MODE_PRIVATE).getString("novoCanalAdicionado", null));
    }
}
