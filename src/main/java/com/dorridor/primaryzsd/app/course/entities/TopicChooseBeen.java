/*
 * Paper list entry parsed from the server. It is read-only, and its review state is kept as a
 * string code.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 试卷列表项: isAuditor "1" 未提交, "2" 待批阅, "3" 已批阅(显示 allscore); limitTime 单位为分钟
 */
public class TopicChooseBeen {
    private int id;
    private String name;
    private String isAuditor;
    /**
     * Given in minutes, so 30 means half an hour; multiply by 60000 to get milliseconds for a
     * countdown (30 gives 1800000).
     */
    private int limitTime;
    private int questionCount;
    /**
     * String rather than int, so it can be shown as received.
     */
    private String allscore;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsAuditor() {
        return isAuditor;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getAllscore() {
        return allscore;
    }
}
