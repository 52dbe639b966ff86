// Stand-in for OkGo 2.x (not served by any registry here): GET; params are added to the query.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder, AbsCallback<?> callback) {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, java.util.List<String>> e : mParams.entrySet()) {
            for (String value : e.getValue()) url.addQueryParameter(e.getKey(), value);
        }
        return builder.url(url.build()).get().build();
    }
}
