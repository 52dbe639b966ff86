// Stand-in for Baidu location SDK 7.x (not served by any registry here): the device's location service; each start() makes one fix and
// reports it to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LocationClientOption mOption;
    private final List<BDLocationListener> mListeners = new ArrayList<>();

    public LocationClient(Context context, LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(mOption.mIsNeedAddress);
                for (BDLocationListener l : mListeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    /** 停止定位: 已排定而未送出的结果不再送出 */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
