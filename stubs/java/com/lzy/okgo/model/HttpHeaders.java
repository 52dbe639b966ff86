// Stand-in for OkGo 2.x (not served by any registry here): request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

public class HttpHeaders {

    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    /** key 或 value 为 null 时不放入 */
    public void put(String key, String value) {
        if (key != null && value != null) mHeaders.put(key, value);
    }

    public String get(String key) {
        return mHeaders.get(key);
    }

    public Set<String> getNames() {
        return mHeaders.keySet();
    }
}
