/*
 * Collects key-value pairs into a PostBodyUtil body through chained put calls, then build returns
 * that body's JSON string; each builder has its own body.
 */
package com.dorridor.primaryzsd.lib.http;

/**
 * 构造json body,同PostBodyUtil.Body
 */
public class ParamsBuilder {

    private PostBodyUtil.Body mBody = PostBodyUtil.getBodyEntity();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        mBody.put(key, value);
        return this;
    }

    public String build() {
        return mBody.getJson();
    }
}
