/*
 * Measures how long a caller stays between onResume and onPause and passes the whole seconds to a
 * PostPeriod callback. Each caller is keyed by the stack frame that called the static method.
 * sStackTraceElements and sMyTimers are parallel lists, so the key at index i owns the timer at
 * index i. Keys are matched through the contains and indexOf methods of sStackTraceElements.
 */
package com.dorridor.primaryzsd.lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 计时统计器
 */
public class TimerUtil {

    private static final String TAG = TimerUtil.class.getSimpleName();
    private static long sStartTime = 0L;

    /**
     * 每次调用onResume方法, 则在list中添加一个{@link MyTimer}对象,
     * 在调用{@link TimerUtil#onPause(PostPeriod)}时,去寻找对应的对象.
     */
    private static List<StackTraceElement> sStackTraceElements = new MyArrayList();
    private static List<MyTimer> sMyTimers = new ArrayList<>();


    private static class MyTimer {

        //开始时间全局变量
        private long mStartTime = 0;

        void onResume() {
            mStartTime = System.currentTimeMillis();
        }

        void onPause(PostPeriod requestMethod) {
            // A start time of 0 means there has been no resume since the timer was created or
            // since its last report.
            if (mStartTime == 0) {
                LoLog.i("没有调用,TimerUtil.onResume()方法");
            } else {
                long endTime = System.currentTimeMillis();
                long period = endTime - mStartTime;
                // Under one second nothing is sent and the start time is kept, so a later pause
                // still measures from the same resume. Otherwise the seconds are truncated, so
                // 2999 ms gives 2.
                if (period < 1000) {
                    LoLog.i("停留时间小于1秒");
                } else {
                    int perSecUnit = (int) (period / 1000L);  //以秒为单位
                    requestMethod.request(perSecUnit);
                    mStartTime = 0;  //复位
                }
            }
        }

    }


    /**
     * 调用方法
     */
    public static void onResume() {

        // Index 1 of a new Throwable's trace is the frame of the method that called onResume (on
        // Android and on the JVM alike). That frame is the key for its timer.
        StackTraceElement e = new Throwable().getStackTrace()[1];
        LoLog.i("------e.className:" + e.getClassName());
        MyTimer myTimer;
        // Keys and timers are added only here and always together, which keeps both lists the same
        // length. A repeated resume restarts the existing timer.
        if (!sStackTraceElements.contains(e)) {
            sStackTraceElements.add(e);
            myTimer = new MyTimer();
            sMyTimers.add(myTimer);
        } else {
            LoLog.i("=======已经包含了:" + e);
            int i = sStackTraceElements.indexOf(e);
            myTimer = sMyTimers.get(i);
        }
        myTimer.onResume();
    }

    /**
     * 调用方法
     */
    public static void onPause(PostPeriod requestMethod) {
        StackTraceElement e = new Throwable().getStackTrace()[1];
        LoLog.i("------e.className:" + e.getClassName());

        if (!sStackTraceElements.contains(e)) {
            LoLog.i("----没有对应的Mytimer");
        } else {
            try {
                MyTimer myTimer = sMyTimers.get(sStackTraceElements.indexOf(e));
                myTimer.onPause(requestMethod);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
