/*
 * Holds one base URL string together with a list of TestPaperItemBean entries; the getters and
 * setters store and return the given references unchanged.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

public class TestpaperResult {
    private static final String TAG = TestpaperResult.class.getSimpleName();
    private String baseUrl;
    private List<TestPaperItemBean> data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<TestPaperItemBean> getData() {
        return data;
    }

    public void setData(List<TestPaperItemBean> data) {
        this.data = data;
    }
}
