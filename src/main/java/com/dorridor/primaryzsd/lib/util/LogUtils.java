/*
 * Sends any object to LoLog.i for info-level logging.
 */
package com.dorridor.primaryzsd.lib.util;

public class LogUtils {

    public static void log(Object content) {
        LoLog.i(content);
    }
}
