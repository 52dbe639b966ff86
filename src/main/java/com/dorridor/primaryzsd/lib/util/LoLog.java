/*
 * Thin static wrappers over the Logger library. The one-argument forms log under the fixed tag set
 * at class load, and the two-argument forms use Logger.t to give a single call its own tag.
 */
package com.dorridor.primaryzsd.lib.util;

import com.orhanobut.logger.Logger;

public class LoLog {


    private static final String TAG = "primary_zsd";

    static {
        // Runs once, when the class is first used, so the tag is set before any wrapper logs.
        Logger.init(TAG);
    }


    public static void i(Object content) {
        // String.valueOf lets any object be logged as text, including null.
        Logger.i(String.valueOf(content));
    }

    public static void v(String content) {
        Logger.v(content);
    }

    public static void d(String content) {
        Logger.d(content);
    }

    public static void e(String content) {
        Logger.e(content);
    }

    public static void w(String content) {
        Logger.w(content);
    }

    public static void json(String json) {
        Logger.json(json);
    }


    public static void json(String tag, String json) {
        Logger.t(tag).json(json);
    }

    public static void i(String tag, String content) {
        Logger.t(tag).i(content);
    }

    public static void v(String tag, String content) {
        Logger.t(tag).v(content);
    }

    public static void d(String tag, String content) {
        Logger.t(tag).d(content);
    }

    public static void e(String tag, String content) {
        Logger.t(tag).e(content);
    }

    public static void w(String tag, String content) {
        Logger.t(tag).w(content);
    }
}
