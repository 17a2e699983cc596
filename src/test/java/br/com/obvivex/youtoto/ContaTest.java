/*
 * Tests account flows against the Parse server through the app's screens: sign-up, log-in, log-out
 * from the main menu, and password reset. cadastra fills in the whole sign-up form in one call.
 * Server replies arrive asynchronously, so the tests wait on finishing activities, toasts and
 * dialogs. Password reset is confirmed by polling a mail log file on disk.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import br.com.obvivex.youtoto.activity.CadastroActivity;
import br.com.obvivex.youtoto.activity.ForgotPasswordActivity;
import br.com.obvivex.youtoto.activity.LoginActivity;
import br.com.obvivex.youtoto.activity.MainActivity;
import br.com.obvivex.youtoto.util.checkYoutubeRunning;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Sign-up, log-in, log-out and password reset against the Parse Server. */
public class ContaTest extends AppTest {

    /**
     * Fills in all four sign-up fields in order and taps sign-up. An empty argument leaves its
     * field empty.
     */
    private static CadastroActivity cadastra(String usuario, String email, String senha, String chave) {
        CadastroActivity cadastro = abre(CadastroActivity.class);
        escreve(cadastro, R.id.txtCadUsername, usuario);
        escreve(cadastro, R.id.txtCadEmail, email);
        escreve(cadastro, R.id.txtCadSenha, senha);
        escreve(cadastro, R.id.txtCadChave, chave);
        clica(cadastro, R.id.btnCadastrar);
        return cadastro;
    }

    @Test
    public void cadastroNovoUsuarioVaiParaLoginENomeRepetidoOuCampoVazioNao() throws Exception {
        // nanoTime makes the name unique on each run, so sign-up does not clash with users left
        // from earlier runs.
        String nome = "Ana" + System.nanoTime();
        final CadastroActivity cadastro = cadastra(nome, nome + "@exemplo.com", "senha", "1234");
        aguarda(cadastro::isFinishing);
        abriu(cadastro, LoginActivity.class);
        ParseUser.logOut();
        // Logs in with the lower-cased name, so the test expects sign-up to have stored the name
        // in lower case.
        ParseUser.logIn(nome.toLowerCase(), "senha");

        // Same name but a different email: the server refuses it with error 202 (username taken),
        // and the screen stays open.
        CadastroActivity repetido = cadastra(nome, "outro" + nome + "@exemplo.com", "senha", "1234");
        aguardaToast(texto(R.string.erroParse202));
        assertTrue(!repetido.isFinishing());

        // Only the key is empty, which is enough to stop sign-up before any request.
        cadastra("bia", "bia@exemplo.com", "senha", "");
        assertEquals(texto(R.string.toastVocePrecisaPreencherTodosCampos), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginEntraFicaLogadoERecusaSenhaErrada() throws Exception {
        ParseUser usuario = novoUsuario();
        String nome = usuario.getUsername();
        ParseUser.logOut();

        LoginActivity login = abre(LoginActivity.class);
        escreve(login, R.id.txtLoginUsername, nome);
        escreve(login, R.id.txtLoginSenha, "errada");
        clica(login, R.id.btnLogar);
        aguarda(() -> ShadowToast.getTextOfLatestToast() != null);
        // The wrong-password text comes from the server, so only the word "invalid" is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("invalid"));

        escreve(login, R.id.txtLoginUsername, nome.toUpperCase());
        // novoUsuario's password equals the username. The name is typed in upper case, so log-in
        // must accept it regardless of case.
        escreve(login, R.id.txtLoginSenha, nome);
        clica(login, R.id.btnLogar);
        aguarda(login::isFinishing);
        abriu(login, MainActivity.class);

        LoginActivity deNovo = abre(LoginActivity.class);
        // With a user already signed in, the log-in screen finishes at once and goes to
        // MainActivity.
        assertTrue(deNovo.isFinishing());
        abriu(deNovo, MainActivity.class);

    }

    @Test
    public void loginComCampoVazioPedeTodosOsCampos() {
        LoginActivity login = abre(LoginActivity.class);
        escreve(login, R.id.txtLoginUsername, "ana");
        clica(login, R.id.btnLogar);
        assertEquals(texto(R.string.toastVocePrecisaPreencherTodosCampos), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sairDoMenuLimpaBloqueioParaServicoEVoltaAoLogin() throws Exception {
        novoUsuario();
        Context app = RuntimeEnvironment.getApplication();
        // Blocking is set on before log-out, so the test can see log-out switch it off.
        app.getSharedPreferences("ArquivoPreferencia", Context.MODE_PRIVATE).edit().putString("bloqueiaYoutube", "sim").commit();
        MainActivity main = abre(MainActivity.class);

        // Log-out resets both preference files, stops the service, clears the current user and
        // returns to log-in.
        shadowOf(main).clickMenuItem(R.id.menu_sair);

        assertEquals("nao", app.getSharedPreferences("ArquivoPreferencia", Context.MODE_PRIVATE).getString("bloqueiaYoutube", null));
        assertEquals("noChecked", app.getSharedPreferences("ButtonStatus", Context.MODE_PRIVATE).getString("buttonStatus", null));
        assertEquals(checkYoutubeRunning.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
        assertTrue(main.isFinishing());
        abriu(main, LoginActivity.class);
    }

    @Test
    public void esqueciSenhaEnviaEmailDeRedefinicaoOuPedeOEmail() throws Exception {
        ParseUser usuario = novoUsuario();
        String email = usuario.getEmail();
        ParseUser.logOut();

        ForgotPasswordActivity esqueci = abre(ForgotPasswordActivity.class);
        clica(esqueci, R.id.btnSolicitarNovaSenha);
        // Asking with no email gives a toast instead of a request.
        assertEquals(texto(R.string.toastDigiteEmailparaRedefinirSenha), ShadowToast.getTextOfLatestToast());

        escreve(esqueci, R.id.txtEmail, email);
        clica(esqueci, R.id.btnSolicitarNovaSenha);
        aguardaDialogo(R.string.alertRedefinirSenhaTitulo);
        File mails = new File(System.getProperty("stubs.dir"), "run/mails.jsonl");
        // Waits until the mail log under the stubs.dir directory holds an entry whose "to" is the
        // user's email.
        aguarda(() -> mails.exists() && new String(Files.readAllBytes(mails.toPath())).contains("\"to\":\"" + email + "\""));
    }
}
