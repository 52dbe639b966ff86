/*
 * Parsed list of papers under a past-exam set, plus a base url returned with it.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

/**
 * 真题套卷下的试卷列表
 */
public class PaperResult {
    private String baseUrl;
    private List<PaperBean> data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<PaperBean> getData() {
        return data;
    }
}
