/*
 * Started, unbound Android service that shows the YoutubeBlocked screen when a YouTube or YouTube
 * Kids package is in the foreground at the time of a start command. Each start command first reads
 * the "bloqueiaYoutube" preference, and when it is "sim" it calls onTaskRemoved. That handler
 * restarts this service when the "statusPermissao" preference equals "Bloqueado". START_STICKY
 * asks the system to recreate the service after it is killed.
 */
package br.com.obvivex.youtoto.util;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import br.com.obvivex.youtoto.activity.YoutubeBlocked;

import com.rvalerio.fgchecker.AppChecker;

public class checkYoutubeRunning extends Service {

    private static final String ARQUIVO_PERMISSAO_DE_ACESSO = "PermissaoAcesso";
    private static final String ARQUIVO_PREFERENCIA = "ArquivoPreferencia";
    /**
     * Finds the foreground app's package name once per start command.
     */
    AppChecker appChecker = new AppChecker();
    private String packageName;

    public checkYoutubeRunning() {
        // This initial value matches neither YouTube package tested in onStartCommand.
        packageName = "com.anything.else";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sharedPreferences = getSharedPreferences(ARQUIVO_PREFERENCIA, MODE_PRIVATE);
        if(sharedPreferences.contains("bloqueiaYoutube")) {
            // If the key is missing, the default "Nao definido" never equals "sim", so the call
            // below is skipped.
            if (sharedPreferences.getString("bloqueiaYoutube", "Nao definido").equals("sim")) {
                // Calls the task-removed handler directly, which sends a new start intent for this
                // service when access is "Bloqueado".
                onTaskRemoved(intent);
            }
        }

        // The result is stored in the field, and the null check below covers the case where no
        // package is found.
        packageName = appChecker.getForegroundApp(getApplication());

        // Show the block screen when a YouTube app is in the foreground
        if (packageName != null && (packageName.contains("com.google.android.youtube") || packageName.contains("com.google.android.apps.youtube.kids"))) {
            Intent lockIntent = new Intent(this, YoutubeBlocked.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context, which
            // has no task of its own.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
        // START_STICKY asks the system to recreate the service after killing it, so the check
        // keeps running.
        return START_STICKY;
    }

    public IBinder onUnBind(Intent arg0) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Reads a different preferences file from the one checked in onStartCommand.
        SharedPreferences permissaoAcesso = getSharedPreferences(ARQUIVO_PERMISSAO_DE_ACESSO, MODE_PRIVATE);
        if(permissaoAcesso.contains("statusPermissao")) {
            if(permissaoAcesso.getString("statusPermissao", "Unknow").equals("Bloqueado")) {
                // Builds an explicit start intent for this same class, limited to this app's
                // package.
                Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
                restartServiceIntent.setPackage(getPackageName());
                startService(restartServiceIntent);
                // The superclass handler runs only on this path, after the restart request.
                super.onTaskRemoved(rootIntent);
            }
        }
    }
}
