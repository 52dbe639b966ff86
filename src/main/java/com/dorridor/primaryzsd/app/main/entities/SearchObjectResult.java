/*
 * Wraps a search response: a base URL string plus a list of SearchTopicList entries, with getData
 * never returning null.
 */
package com.dorridor.primaryzsd.app.main.entities;

import java.util.ArrayList;
import java.util.List;

public class SearchObjectResult {

    private static final String TAG = SearchObjectResult.class.getSimpleName();

    private String baseUrl;
    private List<SearchTopicList> data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<SearchTopicList> getData() {
        // Unset data yields a new empty list on each call that is not stored, so items added to it
        // are lost.
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<SearchTopicList> data) {
        this.data = data;
    }
}
