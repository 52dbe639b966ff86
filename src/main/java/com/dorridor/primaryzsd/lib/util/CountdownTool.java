/*
 * Counts down whole seconds on a pooled background thread and reports each step to a listener on
 * the main thread through ThreadUtil. Create it with createCountdown, set a listener if needed,
 * then call start; stop ends the loop early. For a sum of 3 the listener gets onStart, then
 * onUpdate with 2, 1 and 0, then a last onUpdate and onComplete with the current value.
 */
package com.dorridor.primaryzsd.lib.util;

/**
 * 倒计时控件
 */
public class CountdownTool {

    private OnCountdownListener mListener;

    private int current;
    private boolean mFlag = true;
    private int mSum;

    private CountdownTool(int sum) {
        // A negative sum is ignored and mSum stays 0, so start reports completion without waiting.
        if (sum >= 0) {
            mSum = sum;
        }
    }

    public void setListener(OnCountdownListener listener) {
        this.mListener = listener;
    }

    public static CountdownTool createCountdown(int sum) {
        CountdownTool cdt = new CountdownTool(sum);
        return cdt;
    }

    public void start() {
        current = mSum;
        ThreadUtil.executeSubCachedThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    ThreadUtil.executeMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onStart(current);
                        }
                    });
                }
                while (current > 0 && mFlag) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    current--;
                    if (mListener != null) {
                        // The count is copied here because current keeps changing before the
                        // posted task runs on the main thread.
                        final int value = current;
                        ThreadUtil.executeMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onUpdate(value);
                            }
                        });
                    }
                }
                if (mListener != null) {
                    ThreadUtil.executeMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onUpdate(current);
                            mListener.onComplete(current);
                        }
                    });
                }
            }
        });
    }

    public void stop() {
        // mFlag is never set back to true, so after stop a later start on the same instance skips
        // the loop.
        mFlag = false;
    }



    public interface OnCountdownListener {
        void onStart(int num);
        void onUpdate(int num);
        void onComplete(int num);
    }
}
