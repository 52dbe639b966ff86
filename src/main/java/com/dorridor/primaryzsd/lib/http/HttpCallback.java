/*
 * Routes request errors from onError to onFailure, which does nothing unless a subclass overrides
 * it.
 */
package com.dorridor.primaryzsd.lib.http;

/**
 * HttpUtil的回调,请求失败时onError默认转给onFailure
 */
public abstract class HttpCallback extends HttpStringCallback {

    @Override
    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }
}
