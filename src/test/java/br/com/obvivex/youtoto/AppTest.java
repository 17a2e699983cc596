/*
 * Base for Robolectric tests that run the app's activities against a Parse Server. Before each
 * test Parse is set up on the test application and any user is signed out, so each test starts
 * with no session. Subclasses create users and channels with blocking Parse calls, open
 * activities, then type and click by view id. They then poll the main looper with aguarda until an
 * expected toast, dialog or started activity shows up.
 */
package br.com.obvivex.youtoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Helpers for tests that run the app's activities against the Parse Server and the YouTube
 * stand-in that stubs/start.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Stored in chaveSecreta for every user that novoUsuario creates.
     */
    protected static final String CHAVE = "1234";

    @Before
    public void semUsuario() {
        // Runs before each test so the activities find Parse ready; the logOut below clears any
        // user an earlier test left signed in.
        Parse.initialize(RuntimeEnvironment.getApplication());
        ParseUser.logOut();
    }

    /** Signs a new user up (and so in) with the key CHAVE; the password is the username. */
    protected static ParseUser novoUsuario() throws Exception {
        // nanoTime gives each call a new name, so repeated runs do not clash with users already on
        // the server.
        String nome = "u" + System.nanoTime();
        ParseUser usuario = new ParseUser();
        usuario.setUsername(nome);
        usuario.setPassword(nome);
        usuario.setEmail(nome + "@exemplo.com");
        usuario.put("chaveSecreta", CHAVE);
        // Blocking call on the test thread; it throws ParseException if the server refuses the
        // sign-up.
        usuario.signUp();
        return usuario;
    }

    /** Registers a channel for the current user, as CadCanaisFragment does. */
    protected static void novoCanal(String id, String titulo) throws Exception {
        ParseObject canal = new ParseObject("cadastroCanais");
        // Needs a current user, so call it after novoUsuario; otherwise getCurrentUser returns
        // null.
        canal.put("userId", ParseUser.getCurrentUser().getObjectId());
        canal.put("canalId", id);
        canal.put("canalTitle", titulo);
        canal.save();
    }

    protected static <T extends Activity> T abre(Class<T> classe, Intent intent) {
        // setup takes the activity through create, start and resume, so onCreate's redirect and
        // listeners are in place on return.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    protected static <T extends Activity> T abre(Class<T> classe) {
        return abre(classe, null);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    protected static void aguarda(Callable<Boolean> condicao) throws Exception {
        // The deadline is 20 s from now, and it is checked only after a try, so the condition runs
        // at least once.
        long fim = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the callbacks posted to the main looper, such as Parse and Retrofit answers,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) return;
            // Fails the test with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < fim);
            // A short pause gives the background network threads time between polls.
            Thread.sleep(50);
        }
    }

    protected static void aguardaToast(final String texto) throws Exception {
        // Only the latest toast counts, so a match followed by another toast is missed.
        aguarda(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static AlertDialog aguardaDialogo(final int titulo) throws Exception {
        final String esperado = RuntimeEnvironment.getApplication().getString(titulo);
        // Waits until the latest dialog's title equals the given string resource.
        aguarda(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && esperado.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void escreve(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    protected static void clica(Activity activity, int id) {
        // performClick runs the view's click listener on this thread, as a tap would.
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The activity this one started last, checked against the expected class. */
    protected static Intent abriu(Activity activity, Class<?> classe) {
        // Takes the next intent from Robolectric's queue, so each call sees a later one; with
        // none, the assertion compares the class name against null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(classe.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
