/*
 * Holds one question id and the answer the user chose, as a plain pair for answer submission. Both
 * values are strings and stay null until set.
 */
package com.dorridor.primaryzsd.app.expand.entities;

/**
 * 功能描述：答案类 答案提交
 */
public class Answer {
    private static final String TAG = Answer.class.getSimpleName();

    private String tiId;
    private String userAnswer;

    public String getTiId() {
        return tiId;
    }

    public void setTiId(String tiId) {
        this.tiId = tiId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
