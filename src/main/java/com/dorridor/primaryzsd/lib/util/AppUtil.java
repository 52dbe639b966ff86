/*
 * Finds the running process whose name equals this package and reports background when its
 * importance is anything other than foreground.
 */
package com.dorridor.primaryzsd.lib.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtil {

    /**
     * 应用进程不在前台时返回true
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // If the process list is null or has no entry with this package's name, the app is
        // reported as not in the background.
        return false;
    }
}
