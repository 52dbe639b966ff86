// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): error log.
package com.blankj.utilcode.utils;

import android.util.Log;

public class LogUtils {

    public static void e(Object msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
