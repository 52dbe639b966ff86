/*
 * One question and its answer as parsed from the server. Each side has content, a user id, a time
 * in milliseconds and a preformatted string, a name, an avatar and an encoded mobile. The fields
 * come in question/answer pairs, which map onto the single set of fields in QaMessage.
 */
package com.dorridor.primaryzsd.app.main.entities;

/**
 * 问答中心的一问一答; 手机号为编码后的值, 时间为毫秒
 */
public class QaCoupleBean {
    private int id;
    /**
     * status and isAnswer are string codes whose values are not defined in this class.
     */
    private String status;
    private String isAnswer;
    private String questionContent;
    private int questionUserid;
    /**
     * The millisecond time and its preformatted string are separate fields, and nothing here keeps
     * them in step.
     */
    private long questionTime;
    private String questionTimeStr;
    private String questionName;
    private String questionAvatar;
    /**
     * Encoded. QaMessage.getMobile decodes with EncodeUtil, so pass this value to setMobile as is
     * and do not decode it first.
     */
    private String questionMobile;
    private String answerContent;
    private int answerUserid;
    private long answerTime;
    private String answerTimeStr;
    private String answerName;
    private String answerAvatar;
    /**
     * Encoded in the same way as questionMobile.
     */
    private String answerMobile;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public int getQuestionUserid() {
        return questionUserid;
    }

    public long getQuestionTime() {
        return questionTime;
    }

    public String getQuestionTimeStr() {
        return questionTimeStr;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionAvatar() {
        return questionAvatar;
    }

    public String getQuestionMobile() {
        return questionMobile;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public int getAnswerUserid() {
        return answerUserid;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public String getAnswerTimeStr() {
        return answerTimeStr;
    }

    public String getAnswerName() {
        return answerName;
    }

    public String getAnswerAvatar() {
        return answerAvatar;
    }

    public String getAnswerMobile() {
        return answerMobile;
    }
}
