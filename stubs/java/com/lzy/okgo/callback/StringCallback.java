// Stand-in for OkGo 2.x (not served by any registry here): the response body as a String.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(String body) {
        return body;
    }
}
