/*
 * Write-only payload for one submitted answer. Callers set only the fields their request needs and
 * leave the rest null.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 提交的一道题的答案; 未设置的字段不会写入 JSON
 */
public class SubmitAnswer {
    private String id;
    private String tiId;
    private String answer;
    private String userAnswer;
    /**
     * Integer rather than int, so an unset score stays null instead of 0. setScore takes an int,
     * so once a score is set it cannot go back to null.
     */
    private Integer score;

    public void setId(String id) {
        this.id = id;
    }

    public void setTiId(String tiId) {
        this.tiId = tiId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
