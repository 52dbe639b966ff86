/*
 * Builds a JSON request body by collecting key/value pairs in a HashMap and serialising them with
 * Gson. put returns the same Body so calls can be chained. A repeated key keeps its last value,
 * and pair order in the output is not guaranteed.
 */
package com.dorridor.primaryzsd.lib.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * post参数转json
 */

public class PostBodyUtil {
    private static final String TAG = PostBodyUtil.class.getSimpleName();

    public static Body getBodyEntity() {
        return new Body();
    }

    public static class Body {

        private Map<String, Object> mMap = new HashMap<>();

        public Body put(String k, Object v) {

            mMap.put(k, v);
            return this;
        }

        public String getJson() {
            Gson gson = new Gson();
            return gson.toJson(mMap);
        }

    }
}
