/*
 * Stand-in for com.rvalerio:fgchecker, which no registry here serves: only the member that
 * ConfiguracoesActivity calls, written from that caller, on Android's AppOpsManager.
 */
package com.rvalerio.fgchecker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class Utils {

    /**
     * Whether the user has granted this app usage access (the get-usage-stats app op).
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int modo = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return modo == AppOpsManager.MODE_ALLOWED;
    }
}
