/*
 * Stand-in for the Qiniu Android SDK 7.3.15 (served, but it uploads only to Qiniu's cloud, which can't be
 * had here): posts the file as Qiniu's form upload does (multipart token, key, file) to the upload
 * replacement named by the token's upload policy (upHost; the server that issued the token), else to
 * "<host>upload" with the app's API host setting (Java system property "host", else
 * assets/server.properties), and reports the answer {key, hash} on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                try {
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token == null ? "" : token)
                            .addFormDataPart("key", key)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    Response response = CLIENT.newCall(new Request.Builder().url(uploadUrl(token)).post(body).build()).execute();
                    String text = response.body().string();
                    json = new JSONObject(text);
                    info = new ResponseInfo(response.code(), response.isSuccessful() ? null : json.optString("error"));
                } catch (Exception e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo result = info;
                final JSONObject answer = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, answer);
                    }
                });
            }
        }).start();
    }

    /** 凭证 "ak:签名:Base64(策略)" 的策略里有 upHost 时用它 */
    private static String uploadUrl(String token) throws Exception {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length == 3) {
            String policy = new String(android.util.Base64.decode(parts[2], android.util.Base64.URL_SAFE), "UTF-8");
            String upHost = new JSONObject(policy).optString("upHost");
            if (!upHost.isEmpty()) {
                return upHost;
            }
        }
        return host() + "upload";
    }

    private static String host() throws Exception {
        String host = System.getProperty("host");
        if (host != null) {
            return host;
        }
        Properties properties = new Properties();
        try (InputStream in = UploadManager.class.getClassLoader().getResourceAsStream("assets/server.properties")) {
            properties.load(in);
        }
        return properties.getProperty("host");
    }
}
