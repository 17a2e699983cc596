package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import br.com.obvivex.youtoto.activity.CadChannelActivity;
import br.com.obvivex.youtoto.activity.ConfiguracoesActivity;
import br.com.obvivex.youtoto.activity.RequestPermission;
import br.com.obvivex.youtoto.activity.ResetPasswordActivity;
import br.com.obvivex.youtoto.activity.ResetSecretKeyActivity;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The secret-key gate and the screens that change the password and the key. */
public class ChaveTest extends AppTest {

    private static RequestPermission portao(String menu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermission.class);
        intent.putExtra("menuClicado", menu);
        return abre(RequestPermission.class, intent);
    }

    private static RequestPermission validaChave(String menu, String chave) {
        RequestPermission portao = portao(menu);
        escreve(portao, R.id.txtChaveSecreta, chave);
        clica(portao, R.id.btnValidar);
        return portao;
    }

    @Test
    public void chaveCertaAbreOMenuPedidoErradaELembrete() throws Exception {
        novoUsuario();
        RequestPermission config = validaChave("Configuracoes", CHAVE);
        assertTrue(config.isFinishing());
        abriu(config, ConfiguracoesActivity.class);
        abriu(validaChave("AdicionarCanal", CHAVE), CadChannelActivity.class);

        RequestPermission errada = validaChave("Configuracoes", "9999");
        assertEquals(texto(R.string.toastChaveIncorreta), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) errada.findViewById(R.id.txtChaveSecreta)).getText().toString());
        assertTrue(!errada.isFinishing());

        clica(errada, R.id.txtLembrarChave);
        assertEquals(texto(R.string.toastLembreteChave) + ": 1 * * 4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trocaSenhaSalvaNoServidorERecusaDiferentesOuVazia() throws Exception {
        String nome = novoUsuario().getUsername();
        ResetPasswordActivity troca = abre(ResetPasswordActivity.class);

        clica(troca, R.id.btnTrocarSenha);
        aguardaDialogo(R.string.alertSenhaInvalidaTitulo);
        escreve(troca, R.id.txtNovaSenha_1, "nova1");
        escreve(troca, R.id.txtNovaSenha_2, "nova2");
        clica(troca, R.id.btnTrocarSenha);
        aguardaDialogo(R.string.alertSenhasDiferentesTitulo);

        escreve(troca, R.id.txtNovaSenha_1, "novaSenha");
        escreve(troca, R.id.txtNovaSenha_2, "novaSenha");
        clica(troca, R.id.btnTrocarSenha);
        aguardaDialogo(R.string.alertMudarSenhaTitulo);
        ParseUser.logOut();
        ParseUser.logIn(nome, "novaSenha");
    }

    @Test
    public void trocaChaveValeNoPortaoERecusaDiferentesOuVazia() throws Exception {
        novoUsuario();
        ResetSecretKeyActivity troca = abre(ResetSecretKeyActivity.class);

        clica(troca, R.id.btnTrocarChave);
        aguardaDialogo(R.string.alertChaveInvalidaTitulo);
        escreve(troca, R.id.txtNovaChave_1, "1111");
        escreve(troca, R.id.txtNovaChave_2, "2222");
        clica(troca, R.id.btnTrocarChave);
        aguardaDialogo(R.string.alertChavesDiferentesTitulo);

        escreve(troca, R.id.txtNovaChave_1, "5678");
        escreve(troca, R.id.txtNovaChave_2, "5678");
        clica(troca, R.id.btnTrocarChave);
        aguardaDialogo(R.string.alertMudarChaveSecretaTitulo);
        String id = ParseUser.getCurrentUser().getObjectId();
        assertEquals("5678", ParseUser.getQuery().get(id).getString("chaveSecreta"));
        abriu(validaChave("Configuracoes", "5678"), ConfiguracoesActivity.class);
    }
}
