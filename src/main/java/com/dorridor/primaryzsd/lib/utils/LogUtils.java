/*
 * Forwards info and error logging to LoLog; e passes the tag and message through unchanged.
 */
package com.dorridor.primaryzsd.lib.utils;

import com.dorridor.primaryzsd.lib.util.LoLog;

public class LogUtils {

    public static void log(Object content) {
        LoLog.i(content);
    }

    public static void e(String tag, String content) {
        LoLog.e(tag, content);
    }
}
