/*
 * Forwards show calls to lib.util.ToastUtil, giving a short toast for text or a string resource.
 */
package com.dorridor.primaryzsd.lib.utils;

public class ToastUtil {

    public static void show(CharSequence msg) {
        com.dorridor.primaryzsd.lib.util.ToastUtil.show(msg);
    }

    public static void show(int resId) {
        com.dorridor.primaryzsd.lib.util.ToastUtil.show(resId);
    }
}
