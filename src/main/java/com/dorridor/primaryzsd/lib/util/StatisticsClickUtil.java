/*
 * Posts a click report as a Gson JSON body to the given URL. A null message sends a null body, and
 * both the success and the error responses are ignored.
 */
package com.dorridor.primaryzsd.lib.util;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;

public class StatisticsClickUtil {

    private static final String TAG = StatisticsClickUtil.class.getSimpleName();

    public static void postClick(String url, ClickStatisticsMsg msg) {
        String json = msg == null ? null : new Gson().toJson(msg);
        HttpRequest.postBody(url, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
