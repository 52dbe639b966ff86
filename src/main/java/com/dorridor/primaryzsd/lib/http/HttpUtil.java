/*
 * Thin entry point over HttpRequest: get sends the map as query parameters, and post sends the
 * given string as a JSON body.
 */
package com.dorridor.primaryzsd.lib.http;

import java.util.Map;

/**
 * 同HttpRequest: get带查询参数,post提交json body
 */
public class HttpUtil {

    public static void get(String url, Map<String, String> params, HttpCallback callback) {
        HttpRequest.get(url, params, callback);
    }

    public static void post(String url, String json, HttpCallback callback) {
        HttpRequest.postBody(url, json, callback);
    }
}
