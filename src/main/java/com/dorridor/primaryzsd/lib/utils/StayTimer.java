/*
 * Starts and stops a page stay timer through TimerUtil, which keys its timers by the calling
 * class; stop passes the reported period straight to the callback.
 */
package com.dorridor.primaryzsd.lib.utils;

import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;

/**
 * 页面停留计时,由TimerUtil按调用的类计时
 */
public class StayTimer {

    public static void start() {
        TimerUtil.onResume();
    }

    public static void stop(final StayTimeCallback callback) {
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                callback.onStayTime(period);
            }
        });
    }
}
