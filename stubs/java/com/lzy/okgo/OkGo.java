// Stand-in for OkGo 2.x (not served by any registry here): requests sent through OkHttp 3, cancelled by tag; the cache
// mode set here applies to the requests created afterwards.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo sInstance;
    private static Application sContext;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private CacheMode mCacheMode = CacheMode.NO_CACHE;

    /** 在 Application.onCreate 中调用, 缓存存放在它的 SharedPreferences 里 */
    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    public static OkGo getInstance() {
        if (sInstance == null) sInstance = new OkGo();
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
