/*
 * Tests the secret-key gate RequestPermission, the key hint on the gate and on the block screen,
 * and the screens that change the password and the key. portao opens the gate with the name of the
 * menu to reach, and validaChave types a key and taps validate. troca drives either change screen
 * through its three dialogs. Results are checked against the server with ParseUser queries and
 * log-ins.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.obvivex.youtoto.activity.CadChannelActivity;
import br.com.obvivex.youtoto.activity.ConfiguracoesActivity;
import br.com.obvivex.youtoto.activity.RequestPermission;
import br.com.obvivex.youtoto.activity.ResetPasswordActivity;
import br.com.obvivex.youtoto.activity.ResetSecretKeyActivity;
import br.com.obvivex.youtoto.activity.YoutubeBlocked;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The secret-key gate, its hints and the screens that change the password and the key. */
public class ChaveTest extends AppTest {

    /**
     * The "menuClicado" extra names the screen the gate opens after a right key. The tests use
     * "Configuracoes" and "AdicionarCanal".
     */
    private static RequestPermission portao(String menu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermission.class);
        intent.putExtra("menuClicado", menu);
        return abre(RequestPermission.class, intent);
    }

    private static RequestPermission validaChave(String menu, String chave) {
        RequestPermission portao = portao(menu);
        escreve(portao, R.id.txtChaveSecreta, chave);
        // Returns the gate so callers can check whether it finished and what it started.
        clica(portao, R.id.btnValidar);
        return portao;
    }

    @Test
    public void chaveCertaAbreOMenuPedidoErradaELembrete() throws Exception {
        novoUsuario();
        RequestPermission config = validaChave("Configuracoes", CHAVE);
        assertTrue(config.isFinishing());
        abriu(config, ConfiguracoesActivity.class);
        // "AdicionarCanal" leads to CadChannelActivity, where "Configuracoes" led to the settings
        // screen.
        abriu(validaChave("AdicionarCanal", CHAVE), CadChannelActivity.class);

        RequestPermission errada = validaChave("Configuracoes", "9999");
        assertEquals(texto(R.string.toastChaveIncorreta), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) errada.findViewById(R.id.txtChaveSecreta)).getText().toString());
        // A wrong key keeps the gate open and clears the field for another try.
        assertTrue(!errada.isFinishing());

        clica(errada, R.id.txtLembrarChave);
        // The hint keeps the first and fourth characters of the key and masks the two between
        // them.
        assertEquals(texto(R.string.toastLembreteChave) + ": 1 * * 4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void semUsuarioOuSemChaveOPortaoELembreteAvisam() throws Exception {
        // No novoUsuario here, so there is no user and no key. Both the gate and the block
        // screen's hint answer with the no-key toast.
        validaChave("Configuracoes", "");
        assertEquals(texto(R.string.toastNenhumaChaveEncontrada), ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        clica(abre(YoutubeBlocked.class), R.id.txtLembreteDaSenha);
        assertEquals(texto(R.string.toastNenhumaChaveEncontrada), ShadowToast.getTextOfLatestToast());

        // A signed-in user whose key field was removed and saved gets the same no-key toast as
        // having no user.
        novoUsuario().remove("chaveSecreta");
        ParseUser.getCurrentUser().save();
        ShadowToast.reset();
        validaChave("Configuracoes", "");
        assertEquals(texto(R.string.toastNenhumaChaveEncontrada), ShadowToast.getTextOfLatestToast());
    }

    /** An empty entry, two different ones, then the same value twice, each with its dialog. */
    private static void troca(Activity tela, int campo1, int campo2, int botao, String nova,
                              int vazia, int diferentes, int feita) throws Exception {
        // First click with both fields still empty.
        clica(tela, botao);
        aguardaDialogo(vazia);
        // Two entries that differ only by their last character.
        escreve(tela, campo1, nova + "1");
        escreve(tela, campo2, nova + "2");
        clica(tela, botao);
        aguardaDialogo(diferentes);
        escreve(tela, campo1, nova);
        escreve(tela, campo2, nova);
        clica(tela, botao);
        aguardaDialogo(feita);
    }

    @Test
    public void trocaSenhaSalvaNoServidorERecusaDiferentesOuVazia() throws Exception {
        String nome = novoUsuario().getUsername();
        troca(abre(ResetPasswordActivity.class), R.id.txtNovaSenha_1, R.id.txtNovaSenha_2, R.id.btnTrocarSenha,
                "novaSenha", R.string.alertSenhaInvalidaTitulo, R.string.alertSenhasDiferentesTitulo,
                R.string.alertMudarSenhaTitulo);
        ParseUser.logOut();
        // logIn throws when the credentials are rejected, so this line fails the test unless the
        // new password reached the server.
        ParseUser.logIn(nome, "novaSenha");
    }

    @Test
    public void trocaChaveValeNoPortaoERecusaDiferentesOuVazia() throws Exception {
        novoUsuario();
        troca(abre(ResetSecretKeyActivity.class), R.id.txtNovaChave_1, R.id.txtNovaChave_2, R.id.btnTrocarChave,
                "5678", R.string.alertChaveInvalidaTitulo, R.string.alertChavesDiferentesTitulo,
                R.string.alertMudarChaveSecretaTitulo);
        String id = ParseUser.getCurrentUser().getObjectId();
        // Reads the user back from the server, not from the local copy, to prove the key was saved
        // there.
        assertEquals("5678", ParseUser.getQuery().get(id).getString("chaveSecreta"));
        abriu(validaChave("Configuracoes", "5678"), ConfiguracoesActivity.class);

        // A key shorter than four characters has no fourth one to show.
        troca(abre(ResetSecretKeyActivity.class), R.id.txtNovaChave_1, R.id.txtNovaChave_2, R.id.btnTrocarChave,
                "12", R.string.alertChaveInvalidaTitulo, R.string.alertChavesDiferentesTitulo,
                R.string.alertMudarChaveSecretaTitulo);
        // The block screen's hint reads the key just changed to "12".
        clica(abre(YoutubeBlocked.class), R.id.txtLembreteDaSenha);
        assertEquals(texto(R.string.toastLembreteChave) + ": 1 * * ", ShadowToast.getTextOfLatestToast());
    }
}
