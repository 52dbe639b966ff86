/*
 * Carries the same question-and-answer record as AnswerMyQuestion, but types answerUserid and
 * answerTime as String where that class uses int and long, so values move between the two only
 * with explicit conversion. Every member is a plain field with a getter and setter, except the two
 * mobile getters, which return EncodeUtil.decodeMobileBase64 of the stored value instead of the
 * value itself. There are no checks or defaults, so unset int and long fields read as 0 and unset
 * String fields as null.
 */
package com.dorridor.primaryzsd.app.main.entities;

import com.dorridor.primaryzsd.lib.util.EncodeUtil;

/**
 * id：问答Id
 * questionContent：问题内容
 * questionUserid：提问人userid
 * questionTime：问题提交时间
 * questionTimeStr：问题时间显示格式
 * answerContent：回答内容
 * answerUserid：回答人userid
 * answerTime：回答时间
 * answerTimeStr：回答时间显示格式
 * answerMobile：回答人手机号（Base64编码，getter返回解码结果）
 * questionMobile：提问人手机号（Base64编码，getter返回解码结果）
 */
public class MyQuestion {

    private int id;
    private String questionContent;
    private int questionUserid;
    private long questionTime;
    private String questionTimeStr;
    private String answerContent;
    /**
     * A String here, unlike questionUserid just above, which is an int; code comparing the two ids
     * must convert one of them.
     */
    private String answerUserid;
    /**
     * Also a String, while questionTime is a long, so the two times cannot be compared or sorted
     * without parsing this one.
     */
    private String answerTime;
    private String answerTimeStr;
    /**
     * status and isAnswer are unchecked strings; no allowed values are enforced here.
     */
    private String status;
    private String isAnswer;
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

    public String getAnswerUserid() {
        return answerUserid;
    }

    public void setAnswerUserid(String answerUserid) {
        this.answerUserid = answerUserid;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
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
        // Recomputed on each call; the field itself keeps whatever encoded text was passed to
        // setAnswerMobile.
        return EncodeUtil.decodeMobileBase64(answerMobile);
    }

    public void setAnswerMobile(String answerMobile) {
        this.answerMobile = answerMobile;
    }

    public String getQuestionMobile() {
        // Decodes the asker's stored number the same way, returning the decoded form rather than
        // the argument as stored.
        return EncodeUtil.decodeMobileBase64(questionMobile);
    }

    public void setQuestionMobile(String questionMobile) {
        this.questionMobile = questionMobile;
    }
}
