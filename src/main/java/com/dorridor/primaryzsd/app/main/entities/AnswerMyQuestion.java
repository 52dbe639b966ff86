/*
 * Holds one question-and-answer record, a question from one user and an answer from another, as
 * plain fields with a getter and setter each. Times come both as a long and as a ready-made
 * display string, and user ids are ints. The two mobile getters are the only accessors that
 * transform data: they return EncodeUtil.decodeMobileBase64 of the stored field, so the setters
 * receive the encoded form and readers get the decoded one.
 */
package com.dorridor.primaryzsd.app.main.entities;

import com.dorridor.primaryzsd.lib.util.EncodeUtil;

public class AnswerMyQuestion {

    private int id;
    private String questionContent;
    private int questionUserid;
    private long questionTime;
    /**
     * Display text kept beside questionTime; nothing here derives one from the other, so whoever
     * fills the record must set both.
     */
    private String questionTimeStr;
    private String answerContent;
    private int answerUserid;
    private long answerTime;
    private String answerTimeStr;
    /**
     * status and isAnswer are free strings, not booleans or enums, and this class checks no
     * values.
     */
    private String status;
    private String isAnswer;
    /**
     * Name fields may be blank; the answer list then shows the decoded mobile number in their
     * place.
     */
    private String answerName;
    private String questionName;
    private String answerAvatar;
    private String questionAvatar;
    private String answerMobile;
    private String questionMobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public int getQuestionUserid() {
        return questionUserid;
    }

    public void setQuestionUserid(int questionUserid) {
        this.questionUserid = questionUserid;
    }

    public long getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(long questionTime) {
        this.questionTime = questionTime;
    }

    public String getQuestionTimeStr() {
        return questionTimeStr;
    }

    public void setQuestionTimeStr(String questionTimeStr) {
        this.questionTimeStr = questionTimeStr;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getAnswerUserid() {
        return answerUserid;
    }

    public void setAnswerUserid(int answerUserid) {
        this.answerUserid = answerUserid;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerTimeStr() {
        return answerTimeStr;
    }

    public void setAnswerTimeStr(String answerTimeStr) {
        this.answerTimeStr = answerTimeStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getAnswerName() {
        return answerName;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getAnswerAvatar() {
        return answerAvatar;
    }

    public void setAnswerAvatar(String answerAvatar) {
        this.answerAvatar = answerAvatar;
    }

    public String getQuestionAvatar() {
        return questionAvatar;
    }

    public void setQuestionAvatar(String questionAvatar) {
        this.questionAvatar = questionAvatar;
    }

    public String getAnswerMobile() {
        // Decodes on every call rather than caching, so the raw encoded value is not reachable
        // through this getter; setAnswerMobile stores its argument unchanged.
        return EncodeUtil.decodeMobileBase64(answerMobile);
    }

    public void setAnswerMobile(String answerMobile) {
        this.answerMobile = answerMobile;
    }

    public String getQuestionMobile() {
        // Same decode as getAnswerMobile, applied to the asker's stored number.
        return EncodeUtil.decodeMobileBase64(questionMobile);
    }

    public void setQuestionMobile(String questionMobile) {
        this.questionMobile = questionMobile;
    }
}
