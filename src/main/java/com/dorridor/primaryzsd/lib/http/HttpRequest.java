/*
 * Wraps OkGo so the app's GET, POST and file-upload calls share one setup. get and post build an
 * OkGo request against API.url(baseUrl), tag it and key its cache by the unexpanded url string,
 * and hand every response to DefaultStringCallback. That callback adds the app's headers in
 * onBefore, logs each event, shows a toast on failure and forwards everything to the caller's
 * HttpStringCallback. The four postX helpers only choose which of headers, params and body reach
 * post. Requests are stopped by tag through the cancel overloads, while uploadFile uses its own
 * plain callback.
 */
package com.dorridor.primaryzsd.lib.http;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.Utils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.MyPhoneInfoHelper;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求类,统一管理
 */

public class HttpRequest {

    /**
     * 根据tag取消网络请求
     *
     * @param tag
     */
    public static void cancel(Object tag) {
        // Cancels every OkGo request whose tag equals this object. get and post tag with the url
        // string they were given, which for get includes the appended query.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * Each tag is cancelled in turn and a null array is ignored. A call with a single argument
     * binds to the one-object overload above instead.
     */
    public static void cancel(Object... tag) {
        if (tag == null)
            return;
        for (Object o : tag) {
            OkGo.getInstance().cancelTag(o);
        }
    }

    /**
     * 根据tag取消网络请求
     *
     * @param tag
     */
    public static void cancel(List<Object> tag) {
        // The list itself must not be null. Each element goes through cancel(Object).
        for (Object o : tag) {
            cancel(o);
        }
    }

    public static void get(String baseUrl, @Nullable Map<String, String> params, @NonNull HttpStringCallback callback) {
        // onNoNetWork only notifies the caller and execution continues. The request is still built
        // and sent, so a failure later reaches callback.onError as well.
        if (!isConnected()) {
            callback.onNoNetWork();
        }

        // A null or empty map leaves the url unchanged. For example, "a/list" with {page=2}
        // becomes "a/list?page=2". That full string is also the tag and cache key, so cancelling
        // needs the same query.
        if (params != null && params.size() > 0) {
            baseUrl += "?" + map2PathParams(params); // 添加查询参数
        }

        LoLog.e("---get网络请求地址:" + baseUrl);
        // API.url is applied only to the request target, while tag and cacheKey keep the string
        // built above.
        GetRequest getRequest = OkGo.get(API.url(baseUrl))
                .tag(baseUrl)
                .cacheKey(baseUrl);

        getRequest.execute(new DefaultStringCallback(baseUrl, callback));
    }


    public static void post(String baseUrl, @Nullable Map<String, String> headers, @Nullable Map<String, String> params, @Nullable String bodyEntity, @NonNull HttpStringCallback callback) {
        // As in get, the call continues after onNoNetWork.
        if (!isConnected()) {
            callback.onNoNetWork();
        }

        boolean isUseParams = false; // 是否使用查询参数的方式post请求,如果是,则不再使用body
        LoLog.e("---post网络请求地址:" + baseUrl);
        PostRequest postRequest = OkGo.post(API.url(baseUrl));
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                postRequest.headers(key, headers.get(key));
            }
        }
        // Any non-null params map, even an empty one, switches to form parameters and drops
        // bodyEntity. Each value passes through String.valueOf before it is added.
        if (params != null) {
            isUseParams = true;
            Set<String> keys = params.keySet();
            LoLog.e("---post请求参数:");
            Gson gson = new Gson();

            LoLog.json(gson.toJson(params));

            for (String key : keys) {
                postRequest.params(key, String.valueOf(params.get(key)));
            }
        }
        // bodyEntity is sent as a JSON body only when params is null, and a null body is sent as
        // an empty string.
        if (!isUseParams) {
            postRequest.upJson(bodyEntity == null ? "" : bodyEntity);
            LoLog.e("-----post请求的body:" + bodyEntity);
        }
        // Tag and cache key are the baseUrl passed in, so cancel(baseUrl) stops this post.
        postRequest.tag(baseUrl)
                .cacheKey(baseUrl);


        postRequest.execute(new DefaultStringCallback(baseUrl, callback));
    }

    /**
     * post提交,使用restful风格,使用body方式
     *
     * @param baseUrl
     * @param headers
     * @param bodyEntity
     * @param callback
     */
    public static void postBodyHeaders(String baseUrl, Map<String, String> headers, String bodyEntity, @NonNull HttpStringCallback callback) {
        post(baseUrl, headers, null, bodyEntity, callback);
    }

    /**
     * post提交,使用查询参数的方式
     *
     * @param baseUrl
     * @param headers
     * @param params
     * @param callback
     */
    public static void postParamsHeaders(String baseUrl, Map<String, String> headers, Map<String, String> params, @NonNull HttpStringCallback callback) {
        post(baseUrl, headers, params, null, callback);
    }

    /**
     * post提交,使用restful风格,使用body方式
     *
     * @param baseUrl
     * @param bodyEntity
     * @param callback
     */
    public static void postBody(String baseUrl, String bodyEntity, @NonNull HttpStringCallback callback) {
        // With no headers and no params, post always takes the JSON body path here.
        post(baseUrl, null, null, bodyEntity, callback);
    }

    /**
     * post提交,使用查询参数的方式
     *
     * @param baseUrl
     * @param params
     * @param callback
     */
    public static void postParams(String baseUrl, Map<String, String> params, @NonNull HttpStringCallback callback) {
        // A non-null params makes post send form fields. A null params here would instead send an
        // empty JSON body.
        post(baseUrl, null, params, null, callback);
    }


    public static void uploadFile(String baseUrl, String key, File file, final UploadFileCallback callback) {
        // The url is used as given, not passed through API.url, and no connection check is made. A
        // plain StringCallback is used, so the headers that DefaultStringCallback adds in onBefore
        // are not sent.
        PostRequest postRequest = OkGo.post(baseUrl);

        postRequest.tag(baseUrl)
                .params(key, file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LoLog.e("上传文件返回值:" + s);
                        callback.onStringResult(s);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        LoLog.e("上传文件进度:" + progress);
                        // Sizes, progress and speed are forwarded unchanged after the progress is
                        // logged.
                        callback.onUploadProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The exception and response are not passed on, so the caller only learns
                        // that the upload failed.
                        callback.onStringError();
                    }
                });
    }

    /**
     * 判断网络是否连接
     *
     * @return
     */
    private static boolean isConnected() {
        // The result is read both before sending and when deciding whether to show the failure
        // toast.
        return NetworkUtils.isConnected();
    }


    /**
     * 将查询参数由{key1:value1,key2:value2,key3:value3}转换为 key1=value1&key2=value2&key3=value3格式
     *
     * @param map
     * @return 传入为null或者参数个数为0,返回空字符串
     */
    private static String map2PathParams(Map<String, String> map) {
        // Example: {a=1, b=2} gives "a=1&b=2". The pair order follows the map's iteration order,
        // and values are URL-encoded (UTF-8) before being appended.
        String pathParams = "";
        // Null yields an empty string, and get only calls this with a non-empty map.
        if (map == null) {
            return pathParams;
        }
        Set<String> keys = map.keySet();
        int i = 0;
        for (String key : keys) {
            // The counter keeps "&" off the first pair, so no leading or trailing separator
            // appears.
            if (i == 0) {
                pathParams += key + "=" + encodeValue(String.valueOf(map.get(key)));
            } else {
                pathParams += "&" + key + "=" + encodeValue(String.valueOf(map.get(key)));
            }
            i++;
        }
        return pathParams;
    }

    private static String encodeValue(String value) {
        try {
            // Spaces become "+" and reserved characters become %XX escapes. Keys are appended
            // without encoding.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were unavailable, the raw value is used unencoded.
            return value;
        }
    }

    /**
     * 封装okgo的字符串返回数据类
     */
    private static class DefaultStringCallback extends StringCallback {

        /**
         * url holds the same string used as tag and cache key, and here it appears only in log
         * lines.
         */
        private String url;
        private HttpStringCallback mCallback;

        public DefaultStringCallback(String bashUrl, HttpStringCallback callback) {
            url = bashUrl;
            mCallback = callback;
        }

        @Override
        public void onSuccess(String s, Call call, Response response) {
            LoLog.e("-----网络请求url:" + url + "\n==========请求结果:" + s);
            LoLog.json("---" + url, s);
            try {
                // An exception thrown by the caller's onSuccess is caught and printed so it does
                // not propagate into OkGo's callback dispatch.
                mCallback.onSuccess(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            LoLog.e("-----请求出错,出错信息:" + e.getMessage() + "   response:" + (response == null ? "" : response.message()));
            if (HttpRequest.isConnected()) { // 只在网络连接正常时提示
                ToastUtil.showShortToast(R.string.request_failed);
            }
            try {
                // Exceptions from the caller's onError are caught the same way as in onSuccess.
                mCallback.onError(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        @Override
        public void onBefore(BaseRequest request) {
            HttpHeaders httpHeaders = request.getHeaders();
            // These headers are set on every get and post request just before it is sent,
            // including form-parameter posts.
            httpHeaders.put("Content-Type", "application/json;charset=utf-8");
            String ukey = String.valueOf(User.getInstance().getId());
            String token = "0";

            // A logged-out user (id 0) sends ukey and token as "0". Otherwise the id's decimal
            // text is Base64-encoded without line breaks, then M, D and 2 are swapped for $, ! and
            // *, and the stored token is sent. For id 1, "1" encodes to "MQ==" and is sent as
            // "$Q==".
            if (User.getInstance().getId() == 0) {
                ukey = "0";
            } else {
                ukey = Base64.encodeToString(ukey.getBytes(), Base64.NO_WRAP).replace("M", "$").replace("D", "!").replace("2", "*");
                token = User.getInstance().getToken();
            }
            httpHeaders.put("ukey", ukey);
            httpHeaders.put("token", token);

            httpHeaders.put("platform", MyPhoneInfoHelper.getChannel(Utils.getContext()));
            httpHeaders.put("mobileBiz", Build.MANUFACTURER); // 手机厂商
            httpHeaders.put("mobileModel", Build.MODEL); // 手机型号
            httpHeaders.put("mobileUUID", MyPhoneInfoHelper.getMobileUUID()); // 手机标识
            httpHeaders.put("mobileOs", "Android");
            httpHeaders.put("mobileOsVersion", MyPhoneInfoHelper.getSystemVersion()); // 手机系统版本
            httpHeaders.put("appVersion", AppUtils.getAppVersionName(Utils.getContext())); // app版本号
            // The true argument asks for the IPv4 address.
            String ip = NetworkUtils.getIPAddress(true);
            httpHeaders.put("ip", ip);

            Set<String> names = httpHeaders.getNames();
            for (String k : names) {
                String s = httpHeaders.get(k);
            }

            // The caller's onBefore runs only after all headers are in place.
            mCallback.onBefore();
        }

        @Override
        public void onAfter(String s, Exception e) {
            // Passed through without a try block, so exceptions from the caller's onAfter are not
            // caught here.
            mCallback.onAfter(s, e);
        }

        @Override
        public void onCacheSuccess(String s, Call call) {
            LoLog.e("---读取缓存成功:" + s);
            // 没有网络时，缓存数据读取成功，在这里处理缓存返回的数据

            try {
                // Cache results are forwarded with the same exception guard. No cache mode is set
                // on these requests here, so whether the cache is read depends on OkGo's
                // configuration.
                mCallback.onCacheSuccess(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCacheError(Call call, Exception e) {
            LoLog.e("---读取缓存失败:");
            // Forwarded without a try block.
            mCallback.onCacheError(e);
        }
    }

}
