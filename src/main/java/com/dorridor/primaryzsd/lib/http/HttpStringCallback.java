/*
 * Base callback that get and post report through. Subclasses must handle onSuccess and onError,
 * and the other hooks do nothing unless overridden, except onNoNetWork, which shows the no-network
 * toast.
 */
package com.dorridor.primaryzsd.lib.http;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

/**
 * 请求回调类
 */

public abstract class HttpStringCallback {

    public abstract void onSuccess(String s);

    public abstract void onError(Exception e);

    public void onBefore() {

    }

    public void onAfter(String s, Exception e) {

    }

    public void onNoNetWork() {
        ToastUtil.showShortToastSafe(R.string.no_network);
    }

    public void onCacheSuccess(String s) {

    }

    public void onCacheError(Exception e) {

    }
}
