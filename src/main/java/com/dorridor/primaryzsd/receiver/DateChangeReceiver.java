/*
 * Forwards the system's date-changed broadcast to one optional listener and logs each such
 * broadcast; broadcasts with any other action are ignored. If no listener has been set through
 * setOnDateChangedListener, the event is only logged.
 */
package com.dorridor.primaryzsd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorridor.primaryzsd.lib.util.LoLog;

public class DateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = DateChangeReceiver.class.getSimpleName();
    private OnDateChangedListener mOnDateChangedListener;

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a broadcast with a null action fails this check
        // instead of throwing.
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            LoLog.e("---日期发生了变化---");
            if (mOnDateChangedListener != null) {
                mOnDateChangedListener.onDateChanged();
            }
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
