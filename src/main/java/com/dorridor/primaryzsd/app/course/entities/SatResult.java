/*
 * Pairs a base URL with a list of SatItemBean entries; both are returned exactly as set, so either
 * may be null.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

public class SatResult {
    private static final String TAG = SatResult.class.getSimpleName();
    private String baseUrl;
    private List<SatItemBean> data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<SatItemBean> getData() {
        return data;
    }

    public void setData(List<SatItemBean> data) {
        this.data = data;
    }
}
