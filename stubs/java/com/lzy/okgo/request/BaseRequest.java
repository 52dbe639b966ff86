// Stand-in for OkGo 2.x (not served by any registry here): one request; execute() sends it through OkHttp and delivers
// the results (network and cache, by the cache mode of OkGo at creation) on the main thread.
package com.lzy.okgo.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String mUrl;
    protected final LinkedHashMap<String, List<String>> mParams = new LinkedHashMap<>();
    private final HttpHeaders mHeaders = new HttpHeaders();
    /**
     * The cache mode is read once from OkGo's global setting when the request is built, and this
     * stub has no per-request cacheMode setter, unlike OkGo 2.x.
     */
    private final CacheMode mCacheMode = OkGo.getInstance().getCacheMode();
    private Object mTag;
    private String mCacheKey;

    public BaseRequest(String url) {
        mUrl = url;
        mCacheKey = url;
    }

    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return (R) this;
    }

    public R headers(String key, String value) {
        mHeaders.put(key, value);
        return (R) this;
    }

    /** isReplace 默认 true: 替换同名参数; false 时追加一个同名值 */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = mParams.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            mParams.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public HttpHeaders getHeaders() {
        return mHeaders;
    }

    /** 生成 OkHttp 请求: 地址 + 方法 + 请求体 */
    protected abstract Request generateRequest(Request.Builder builder, AbsCallback<?> callback);

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().tag(mTag);
        for (String name : mHeaders.getNames()) {
            builder.header(name, mHeaders.get(name));
        }
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(builder, callback));
        if (mCacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            final String cached = cache().getString(mCacheKey, null);
            post(call, new Runnable() {
                @Override
                public void run() {
                    deliverCache(call, callback, cached);
                }
            });
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFail(call, null, e, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    onFail(call, response, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                    return;
                }
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFail(call, response, e, callback);
                    return;
                }
                if (mCacheMode != CacheMode.NO_CACHE) {
                    cache().edit().putString(mCacheKey, body).apply();
                }
                post(call, new Runnable() {
                    @Override
                    public void run() {
                        // Conversion runs here on the main thread, and an exception from
                        // convertSuccess is not caught; OkGo 2.x converts the response on the
                        // OkHttp thread and reports a conversion failure through onError.
                        T t = callback.convertSuccess(body);
                        callback.onSuccess(t, call, response);
                        callback.onAfter(t, null);
                    }
                });
            }
        });
    }

    private <T> void onFail(final Call call, final Response response, final Exception e, final AbsCallback<T> callback) {
        post(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                if (mCacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    deliverCache(call, callback, cache().getString(mCacheKey, null));
                }
                callback.onAfter(null, e);
            }
        });
    }

    private <T> void deliverCache(Call call, AbsCallback<T> callback, String body) {
        if (body != null) {
            callback.onCacheSuccess(callback.convertSuccess(body), call);
        } else {
            callback.onCacheError(call, new IllegalStateException("no cache for " + mCacheKey));
        }
    }

    /**
     * Cached bodies go into one SharedPreferences file, keyed by cache key and never expiring,
     * whereas OkGo 2.x keeps its cache in its own database with a cache time.
     */
    private static SharedPreferences cache() {
        return OkGo.getContext().getSharedPreferences("okgo_cache", Context.MODE_PRIVATE);
    }

    /** 在主线程上执行; 请求已被取消时不再回调 */
    private static void post(final Call call, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) r.run();
            }
        });
    }
}
