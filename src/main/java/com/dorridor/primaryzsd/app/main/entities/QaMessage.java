/*
 * Flat message for one entry in a Q&A list: a question flag plus the fields of one side of a
 * QaCoupleBean, filled in through setters. Several fields can only be written here. The mobile
 * number is stored encoded and decoded on each read.
 */
package com.dorridor.primaryzsd.app.main.entities;

import com.dorridor.primaryzsd.lib.util.EncodeUtil;

/**
 * 问答列表中的一条消息(提问或回答), 由 QaHelper 从 QaCoupleBean 拆出
 */
public class QaMessage {
    /**
     * true marks the question side of the pair, false the answer side.
     */
    private boolean question;
    private int id;
    private long time;
    private int userId;
    private String status;
    private String isAnswer;
    private String content;
    private String nickName;
    private String avatar;
    private String mobile;
    /**
     * Both time strings have slots, but only questionTimeStr has a getter.
     */
    private String questionTimeStr;
    private String answerTimeStr;

    public boolean isQuestion() {
        return question;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 存的是编码后的手机号, 取出时解码
     */
    public String getMobile() {
        // Decodes on every call rather than once in setMobile, so the field always keeps the
        // encoded form. What a null or malformed value returns is decided by EncodeUtil.
        return EncodeUtil.decodeMobileBase64(mobile);
    }

    /**
     * Expects the encoded value, as given by QaCoupleBean.getQuestionMobile(). A number passed in
     * already decoded would be decoded again on read.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQuestionTimeStr() {
        return questionTimeStr;
    }

    public void setQuestionTimeStr(String questionTimeStr) {
        this.questionTimeStr = questionTimeStr;
    }

    public void setAnswerTimeStr(String answerTimeStr) {
        this.answerTimeStr = answerTimeStr;
    }
}
