/*
 * Counts down from a total in fixed steps on the main thread's Handler, calling onInterval with
 * the milliseconds left and onFinish when it reaches zero. start reports the full time at once and
 * schedules mTick, which subtracts one interval and reposts itself. pause drops the pending tick
 * but keeps mRemainTime, resume schedules from it again, and cancel zeroes it so that resume does
 * nothing. Total and interval must be set before start.
 */
package com.dorridor.primaryzsd.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 可暂停的倒计时,回调在主线程
 */
public class DownTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTotalTime;
    private long mIntervalTime;
    private long mRemainTime;
    private TimeListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: total 3000 and interval 1000 give onInterval(3000) from start, then 2000
            // and 1000, then onFinish on the third tick. A total that is not a multiple of the
            // interval finishes at the first step at or below zero, which is clamped to 0.
            mRemainTime -= mIntervalTime;
            if (mRemainTime <= 0) {
                mRemainTime = 0;
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                if (mListener != null) {
                    mListener.onInterval(mRemainTime);
                }
                mHandler.postDelayed(this, mIntervalTime);
            }
        }
    };

    /**
     * @param totalTime 总时间,毫秒
     */
    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    /**
     * @param intervalTime 回调间隔,毫秒
     */
    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener listener) {
        mListener = listener;
    }

    public void start() {
        // Removing any pending tick first keeps a restart from running two countdowns at once.
        mHandler.removeCallbacks(mTick);
        mRemainTime = mTotalTime;
        if (mListener != null) {
            mListener.onInterval(mRemainTime);
        }
        mHandler.postDelayed(mTick, mIntervalTime);
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        mHandler.removeCallbacks(mTick);
        if (mRemainTime > 0) {
            mHandler.postDelayed(mTick, mIntervalTime);
        }
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
        mRemainTime = 0;
    }

    public interface TimeListener {

        void onFinish();

        /**
         * @param remainTime 剩余时间,毫秒
         */
        void onInterval(long remainTime);
    }
}
