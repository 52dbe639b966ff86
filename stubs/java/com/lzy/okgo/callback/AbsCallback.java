// Stand-in for OkGo 2.x (not served by any registry here): request callback; every method but onBefore runs on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** 请求发出前, 在调用 execute 的线程上 */
    public void onBefore(BaseRequest request) {
    }

    /** 把响应体 (或缓存的响应体) 转换为结果 */
    public abstract T convertSuccess(String body);

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(Call call, Response response, Exception e) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
