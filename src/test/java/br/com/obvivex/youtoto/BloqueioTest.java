/*
 * Tests YouTube blocking from start to finish. The settings toggle and its confirm dialog write
 * two preference files. MainActivity reads them and starts or stops checkYoutubeRunning. The
 * service opens YoutubeBlocked only when YouTube is the app in front, and the block screen checks
 * the secret key. Each test calls novoUsuario first. The helpers below set state on the one shared
 * Application: alterna flips the toggle, acessoAoUso grants or denies usage access, and servicoCom
 * runs the service against a chosen foreground app.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.obvivex.youtoto.activity.ConfiguracoesActivity;
import br.com.obvivex.youtoto.activity.MainActivity;
import br.com.obvivex.youtoto.activity.YoutubeBlocked;
import br.com.obvivex.youtoto.util.checkYoutubeRunning;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Blocking YouTube: the settings toggle, the service started by MainActivity and the block screen. */
public class BloqueioTest extends AppTest {

    /**
     * The Robolectric application that every helper and assertion reads. Its shared preferences
     * and system-service shadows carry state from one step of a test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens a fresh settings screen, taps the toggle and confirms the dialog with its positive
     * button. The title passed in says which dialog is expected: the block one when the toggle is
     * off, the unblock one when it is on.
     */
    private void alterna(int titulo) throws Exception {
        ConfiguracoesActivity config = abre(ConfiguracoesActivity.class);
        clica(config, R.id.btnBloqueia);
        aguardaDialogo(titulo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click queued on the main thread, so later assertions see the preference
        // writes and any follow-up dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MODE_IGNORED makes the settings screen ask for usage access after the block is confirmed.
     * MODE_ALLOWED lets it skip that dialog, as comAcessoAoUsoOAlternadorNaoPedePermissao checks.
     */
    private void acessoAoUso(int modo) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), modo);
    }

    /** Starts the service with the intent MainActivity started it with, with this app in front. */
    private checkYoutubeRunning servicoCom(Intent intent, String pacote) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is placed one second in the past, so it already lies before the current time
        // when the service looks for the app in front.
        shadowOf(usm).addEvent(pacote, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // create and startCommand(0, 1) run onCreate and then onStartCommand with MainActivity's
        // intent. get hands back the service instance so its shadow can report which activity it
        // started.
        return Robolectric.buildService(checkYoutubeRunning.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void alternadorLigaOServicoQueBloqueiaSoOYoutubeEDesligado() throws Exception {
        novoUsuario();
        // Usage access is denied here, so confirming the block must be followed by the permission
        // dialog checked below.
        acessoAoUso(AppOpsManager.MODE_IGNORED);
        alterna(R.string.alertBloquearYoutubeTitulo);
        assertEquals("sim", app.getSharedPreferences("ArquivoPreferencia", Context.MODE_PRIVATE).getString("bloqueiaYoutube", null));
        assertEquals("checked", app.getSharedPreferences("ButtonStatus", Context.MODE_PRIVATE).getString("buttonStatus", null));
        // The permission dialog's neutral button is the one that sends the user to the system's
        // usage-access settings.
        aguardaDialogo(R.string.alertHabilitarPermissaoTitulo).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        MainActivity main = abre(MainActivity.class);
        // MainActivity reads the stored "sim" and starts the service; the intent it used is reused
        // so the service sees the same extras.
        Intent servico = shadowOf(main).getNextStartedService();
        assertEquals(checkYoutubeRunning.class.getName(), servico.getComponent().getClassName());

        assertNull(shadowOf(servicoCom(servico, "com.android.chrome")).getNextStartedActivity());
        Intent bloqueio = shadowOf(servicoCom(servico, "com.google.android.youtube")).getNextStartedActivity();
        assertEquals(YoutubeBlocked.class.getName(), bloqueio.getComponent().getClassName());
        // An activity started from a service context, not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((bloqueio.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        alterna(R.string.alertDesbloquearYoutubeTitulo);
        assertEquals("nao", app.getSharedPreferences("ArquivoPreferencia", Context.MODE_PRIVATE).getString("bloqueiaYoutube", null));
        ActivityManager.RunningServiceInfo rodando = new ActivityManager.RunningServiceInfo();
        rodando.service = new ComponentName(app, checkYoutubeRunning.class);
        // Registers the service as running on the shadow ActivityManager, so MainActivity can find
        // it among the running services before the stop is checked.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(rodando));
        MainActivity depois = abre(MainActivity.class);
        assertEquals(checkYoutubeRunning.class.getName(),
                shadowOf(depois).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void comAcessoAoUsoOAlternadorNaoPedePermissao() throws Exception {
        novoUsuario();
        acessoAoUso(AppOpsManager.MODE_ALLOWED);
        alterna(R.string.alertBloquearYoutubeTitulo);
        assertEquals(texto(R.string.alertBloquearYoutubeTitulo),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Cancelling either dialog must put the toggle back: off after a cancelled block, on after a
     * cancelled unblock.
     */
    @Test
    public void voltarNoDialogoDesfazOAlternador() throws Exception {
        novoUsuario();
        acessoAoUso(AppOpsManager.MODE_ALLOWED);
        ConfiguracoesActivity config = abre(ConfiguracoesActivity.class);
        ToggleButton alternador = (ToggleButton) config.findViewById(R.id.btnBloqueia);
        clica(config, R.id.btnBloqueia);
        aguardaDialogo(R.string.alertBloquearYoutubeTitulo).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alternador.isChecked());

        clica(config, R.id.btnBloqueia);
        aguardaDialogo(R.string.alertBloquearYoutubeTitulo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        clica(config, R.id.btnBloqueia);
        aguardaDialogo(R.string.alertDesbloquearYoutubeTitulo).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alternador.isChecked());
    }

    /**
     * With a wrong key the screen shows a toast, clears the field and stays open. With the right
     * key it stores "Liberado", stops the service and finishes. A second block screen's image
     * leads back to MainActivity.
     */
    @Test
    public void telaDeBloqueioLiberaComAChaveCertaOuVoltaAoApp() throws Exception {
        novoUsuario();
        YoutubeBlocked bloqueio = abre(YoutubeBlocked.class);
        escreve(bloqueio, R.id.txtChaveAcessaYoutube, "0000");
        clica(bloqueio, R.id.btnOkAcessaYotube);
        assertEquals(texto(R.string.toastChaveIncorreta), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) bloqueio.findViewById(R.id.txtChaveAcessaYoutube)).getText().toString());

        escreve(bloqueio, R.id.txtChaveAcessaYoutube, CHAVE);
        clica(bloqueio, R.id.btnOkAcessaYotube);
        assertEquals("Liberado", app.getSharedPreferences("PermissaoAcesso", Context.MODE_PRIVATE).getString("statusPermissao", null));
        assertEquals(checkYoutubeRunning.class.getName(),
                shadowOf(bloqueio).getNextStoppedService().getComponent().getClassName());
        assertTrue(bloqueio.isFinishing());

        YoutubeBlocked outra = abre(YoutubeBlocked.class);
        clica(outra, R.id.imgAbrirYoutoto);
        abriu(outra, MainActivity.class);
    }
}
