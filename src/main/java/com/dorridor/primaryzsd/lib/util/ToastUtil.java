/*
 * Shows toasts through one shared Toast built on the application context: the first call creates
 * it, and later calls change its text and duration and show it again. The resource-id overloads
 * resolve the string first. show is a short-duration shortcut, and showShortToastSafe posts the
 * same work to the main looper.
 */
package com.dorridor.primaryzsd.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorridor.primaryzsd.global.PrimaryZSDApplication;

/**
 * 全局Toast,复用同一个Toast避免连续弹出时排队
 */
public class ToastUtil {

    private static Toast sToast;

    private static void show(CharSequence msg, int duration) {
        if (sToast == null) {
            sToast = Toast.makeText(PrimaryZSDApplication.getInstance(), msg, duration);
        } else {
            sToast.setText(msg);
            sToast.setDuration(duration);
        }
        sToast.show();
    }

    public static void showShortToast(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        showShortToast(PrimaryZSDApplication.getInstance().getString(resId));
    }

    public static void showLongToast(int resId) {
        show(PrimaryZSDApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * 可在子线程调用,切到主线程显示
     */
    public static void showShortToastSafe(final int resId) {
        // A new Handler on the main looper is made on each call, and the string is resolved once
        // the posted task runs there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showShortToast(resId);
            }
        });
    }

    public static void show(CharSequence msg) {
        showShortToast(msg);
    }

    public static void show(int resId) {
        showShortToast(resId);
    }
}
