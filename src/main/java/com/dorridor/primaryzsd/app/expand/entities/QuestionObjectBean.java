/*
 * Holds a list of QuestionBean questions and the id of the next pass.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.util.List;

/**
 * 功能描述：拓展习题
 */
public class QuestionObjectBean {

    private static final String TAG = QuestionObjectBean.class.getSimpleName();

    /**
     * As a primitive long it reads 0 when never set.
     */
    private long nextPassId;    //跳转下一关卡的Id
    /**
     * The list is null until setTi is called.
     */
    private List<QuestionBean> ti;

    public long getNextPassId() {
        return nextPassId;
    }

    public void setNextPassId(long nextPassId) {
        this.nextPassId = nextPassId;
    }

    public List<QuestionBean> getTi() {
        return ti;
    }

    public void setTi(List<QuestionBean> ti) {
        this.ti = ti;
    }
}
