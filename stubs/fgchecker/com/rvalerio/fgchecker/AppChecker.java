/*
 * Stand-in for com.rvalerio:fgchecker, which no registry here serves: only the member that
 * checkYoutubeRunning calls, written from that caller, on Android's UsageStatsManager.
 */
package com.rvalerio.fgchecker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

public class AppChecker {

    /** How far back the usage events are read. */
    private static final long JANELA_MS = 60 * 60 * 1000;

    /**
     * The package that last moved to the foreground in the recent usage events, or null when
     * there is none (or usage access is not granted).
     */
    public String getForegroundApp(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long agora = System.currentTimeMillis();
        UsageEvents eventos = usageStatsManager.queryEvents(agora - JANELA_MS, agora);
        UsageEvents.Event evento = new UsageEvents.Event();
        String pacote = null;
        while (eventos != null && eventos.getNextEvent(evento)) {
            if (evento.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                pacote = evento.getPackageName();
            }
        }
        return pacote;
    }
}
