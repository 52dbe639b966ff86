/*
 * Question set for a new challenge round, together with a base url and a total score.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

/**
 * 新闯关的试题
 */
public class NewShutTestTopic {
    private String baseUrl;
    private int allscore;
    private List<TiBean> ti;

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getAllscore() {
        return allscore;
    }

    public List<TiBean> getTi() {
        return ti;
    }

    /**
     * Inherits every RespBean field unchanged, so each question here is handled like any other
     * question in the app.
     */
    public static class TiBean extends TopicListData.RespBean {
    }
}
