/*
 * Wraps a listener so that clicks on one view arriving within 500 ms of the last accepted click
 * are dropped.
 */
package com.dorridor.primaryzsd.lib.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防抖点击: 间隔小于INTERVAL的重复点击被忽略
 */
public class ClickListenerUtil {

    private static final long INTERVAL = 500;

    public static void setOnClickSolveShake(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus INTERVAL lets the very first click through, because now minus it
            // is at least 500; each wrapped view keeps its own last-click time.
            private long mLastClickTime = -INTERVAL;

            @Override
            public void onClick(View v) {
                // elapsedRealtime counts from boot and ignores wall-clock changes, so adjusting
                // the clock cannot block or unblock clicks.
                long now = SystemClock.elapsedRealtime();
                if (now - mLastClickTime >= INTERVAL) {
                    mLastClickTime = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
