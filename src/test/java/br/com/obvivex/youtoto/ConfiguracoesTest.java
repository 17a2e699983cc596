/*
 * Tests the settings screen's account data and channel count. Also tests the About screen, which
 * sends a message only after confirmation and saves it as a mensagensUsuarios object on the
 * server. The second test reads that object back by user id to check its fields.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import br.com.obvivex.youtoto.activity.AboutActivity;
import br.com.obvivex.youtoto.activity.ConfiguracoesActivity;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The settings screen's data and the About screen's message to the developer. */
public class ConfiguracoesTest extends AppTest {

    /**
     * Reads a view's current text, unlike texto(int), which the tests use for string resources.
     */
    private static String texto(ConfiguracoesActivity config, int id) {
        return ((TextView) config.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraUsuarioEmailDataEContagemDeCanais() throws Exception {
        ParseUser usuario = novoUsuario();
        novoCanal("UCdesenhosAlegres0000001", "Desenhos Alegres");
        novoCanal("UCcienciaDivertida000002", "Ciência Divertida");

        ConfiguracoesActivity config = abre(ConfiguracoesActivity.class);
        assertEquals(usuario.getUsername(), texto(config, R.id.txtUsername));
        assertEquals(usuario.getEmail(), texto(config, R.id.txtEmail));
        // The screen shows only the first 20 characters of Date.toString, which run up to the time
        // of day.
        assertEquals(usuario.getCreatedAt().toString().substring(0, 20), texto(config, R.id.txtInscritoDesde));
        // The channel count arrives after the screen opens, so it is polled until it reads "2".
        aguarda(() -> texto(config, R.id.txtQtdeCanais).equals("2"));
    }

    @Test
    public void sobreSalvaMensagemConfirmadaOuPedeUmaMensagem() throws Exception {
        ParseUser usuario = novoUsuario();
        AboutActivity sobre = abre(AboutActivity.class);
        clica(sobre, R.id.btnEnviar);
        // Sending with an empty message gives a toast and no dialog.
        assertEquals(texto(R.string.toastDigiteAlgumaMensagem), ShadowToast.getTextOfLatestToast());

        escreve(sobre, R.id.txtMensagem, "Gostei do app");
        clica(sobre, R.id.btnEnviar);
        aguardaDialogo(R.string.alertEnviarMensagemTitulo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm dialog comes first, then the sent dialog after the save.
        aguardaDialogo(R.string.alertMensagemEnviada);

        List<ParseObject> mensagens = new ParseQuery<ParseObject>("mensagensUsuarios")
                .whereEqualTo("userID", usuario.getObjectId()).find();
        // Exactly one message must exist for this new user, so a double save would fail here.
        assertEquals(1, mensagens.size());
        assertEquals(usuario.getUsername(), mensagens.get(0).getString("userName"));
        assertEquals(usuario.getEmail(), mensagens.get(0).getString("userEmail"));
        assertEquals("Gostei do app", mensagens.get(0).getString("mensagemUsuario"));
    }
}
