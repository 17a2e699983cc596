/*
 * Launches the app's launcher activity under Robolectric with native graphics. It lets queued and
 * background work run for a while, then prints every visible text on the screen, using the hint
 * when a field is empty. It also saves the drawn screen as target/start.png.
 */
package br.com.obvivex.youtoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here (see README): the manifest's launcher activity, then prints the
 * texts on its screen and saves a picture of it as target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for this package's MAIN/LAUNCHER activity and takes the first
        // match. The test therefore follows the manifest and names no activity class.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
        // Forty rounds of idle plus a 50 ms sleep give about two seconds for background replies to
        // post their results to the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View tela = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.name);
        imprimeTextos(tela);
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(imagem));
        try (FileOutputStream arquivo = new FileOutputStream("target/start.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, arquivo);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    /**
     * Walks the views depth first, so texts print in the order of the view tree. A shown TextView
     * with empty text prints its hint in brackets.
     */
    private static void imprimeTextos(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView texto = (TextView) view;
            System.out.println("  " + (texto.getText().length() > 0 ? texto.getText() : "[" + texto.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) imprimeTextos(((ViewGroup) view).getChildAt(i));
        }
    }
}
