/*
 * Holds a total score whose getter turns a missing value into 0.
 */
package com.dorridor.primaryzsd.app.expand.entities;

public class AnswerResult {

    private static final String TAG = AnswerResult.class.getSimpleName();

    private Integer allscore;

    public Integer getAllscore() {
        // Returning 0 for null keeps callers that unbox to int from throwing NullPointerException.
        return allscore == null ? 0 : allscore;
    }

    public void setAllscore(Integer allscore) {
        this.allscore = allscore;
    }
}
