/*
 * Turns connectivity broadcasts into edge-triggered callbacks for a process-wide list of
 * listeners. One lazily created instance keeps the last seen connected and available flags. Each
 * onReceive compares the active network's state against those flags, so onConnected, onDisconnect,
 * onAvailable and onNotAvailable fire only when a flag flips. The mobile or Wi-Fi callback fires
 * on every broadcast that finds a usable network. Listeners are added and removed through the
 * shared instance.
 */
package com.dorridor.primaryzsd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.utils.AppUtils;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络连接变化的广播接收器
 */

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice,
     * and one remove drops only its first copy.
     */
    private List<OnNetworkListener> mOnNetworkListeners = new ArrayList<>();

    /**
     * Both flags start false, so the first broadcast that finds an active network always fires
     * onConnected.
     */
    private boolean isConnected;
    private boolean isAvailable;

    /**
     * 采用单例模式
     */
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built the first time getInstance touches InstanceHolder,
         * and class initialization runs only once.
         */
        private static NetworkReceiver sInstance = new NetworkReceiver();
    }

    public static NetworkReceiver getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Private, so outside code reaches the receiver only through getInstance.
     */
    private NetworkReceiver() {

    }

    /**
     * 添加监听器
     */
    public void addOnNetworkListener(OnNetworkListener onNetworkListener) {
        mOnNetworkListeners.add(onNetworkListener);
    }

    /**
     * 删除监听器
     */
    public boolean removeOnNetworkListener(OnNetworkListener onNetworkListener) {
        // Returns true only if the listener was in the list.
        return mOnNetworkListeners.remove(onNetworkListener);
    }

    /**
     * Trace from the start, with both flags false: a broadcast finding usable Wi-Fi fires
     * onConnected, onAvailable and onWifiConnected and sets both flags true. A repeat broadcast
     * then fires only onWifiConnected. A broadcast with no network fires onDisconnect and clears
     * both flags.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 连接管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 活动的网络信息类（能够获取所有网络连接的信息）
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  // 需要申请 ACCESS_NETWORK_STATE 权限

        // No active network counts as disconnected. Both isConnected and isAvailable are reset
        // on this path.
        if (null == networkInfo) {
            if (AppUtils.isAppForeground(context)) {
            }
            // 前一个连接状态为 true，表明，需要执行网络断开的回调。
            if (isConnected) {
                for (OnNetworkListener onNetworkListener : mOnNetworkListeners) {
                    onNetworkListener.onDisconnect();
                }
            }
            // 现在的连接状态为 false
            isConnected = false;
            // Clearing availability along with the connection means that after a reconnect,
            // onAvailable fires again.
            isAvailable = false;
            LoLog.i("TAG", "网络未连接");
        } else {
            // 如果之前为未连接状态,指示现在需要连接网络，执行网络连接的回调
            if (!isConnected) {
                for (OnNetworkListener onNetworkListener : mOnNetworkListeners) {
                    onNetworkListener.onConnected();
                }
            }
            // 现在的连接状态为 true
            isConnected = true;
            // 判断网络是否可用
            if (networkInfo.isAvailable() && !networkInfo.isFailover()) {
                // 之前为非可用状态，现在状态为可用状态，执行可用状态回调。
                if (!isAvailable) {
                    // Reached only when the network reports available and is not a failover; this
                    // fires once per change from unusable to usable.
                    for (OnNetworkListener onNetworkListener : mOnNetworkListeners) {
                        onNetworkListener.onAvailable();
                    }
                }
                // 现在的可用状态为 true
                isAvailable = true;
                // 如果当前连接网络类型为移动网络，则执行手机网络连接回调
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // This branch and the Wi-Fi branch have no previous-state check, so they fire
                    // on every broadcast with a usable network, even when the type has not
                    // changed.
                    for (OnNetworkListener onNetworkListener : mOnNetworkListeners) {
                        onNetworkListener.onMobileConnected();
                    }
                } else { // 其他网络类型，则执行 WIFI 连接回调
                    // Every non-mobile type lands here and is reported as Wi-Fi.
                    for (OnNetworkListener onNetworkListener : mOnNetworkListeners) {
                        onNetworkListener.onWifiConnected();
                    }
                }
            } else { // 如果网络不可用
                // 如果之前是可用状态，指示现在状态变为不可用状态，则执行不可用回调。
                if (isAvailable) {
                    for (OnNetworkListener onNetworkListener : mOnNetworkListeners) {
                        onNetworkListener.onNotAvailable();
                    }
                }
                // isConnected stays true, so if this network later becomes usable, onAvailable
                // fires without another onConnected.
                isAvailable = false;
            }
        }
    }

    /**
     * 网络连接监听器
     * 连接断开又重连：<br/>
     * 触发顺序：[onConnected() ---> onAvailable() ---> (onWifiConnected() 或者 onMobileConnected() 二选一)]
     */
    public static abstract class OnNetworkListener {

        /**
         * 手机或者平板电脑连接上网络，但是网络可能不可用
         */
        public abstract void onConnected();

        /**
         * 手机或者平板电脑的网络可用
         */
        public void onAvailable() {
        }

        /**
         * 手机或者平板电脑断开网络
         */
        public abstract void onDisconnect();

        /**
         * 手机或者平板电脑的网络不可用
         */
        public void onNotAvailable() {
        }

        /**
         * 手机网络切换到移动网络
         */
        public void onMobileConnected() {
        }

        /**
         * 手机网络切换到 WIFI
         */
        public void onWifiConnected() {
        }
    }

}
