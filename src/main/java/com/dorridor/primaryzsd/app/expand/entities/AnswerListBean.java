/*
 * Result of a submitted expand paper: the total score and the answered questions, each in the
 * shared RespBean form.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;

import java.util.List;

/**
 * 已提交的拓展试卷: 总分与每题的答案
 */
public class AnswerListBean {
    private int allScore;
    private List<DataBean> data;

    public int getAllScore() {
        return allScore;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Adds no fields to RespBean.
     */
    public static class DataBean extends TopicListData.RespBean {
    }
}
