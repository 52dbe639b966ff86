/*
 * Holds one expansion exercise question with its title, analysis, id and correct answer, plus
 * per-user state used while answering. That state is the chosen answer, a scoring flag, a
 * show-answer flag, an answer-card selection index and a coded answer. Only userAnswer and
 * isSelect start from non-Java defaults, "1000" and -1.
 */
package com.dorridor.primaryzsd.app.expand.entities;

/**
 * 功能描述：拓展习题-题目类
 */
public class QuestionBean {
    private static final String TAG = QuestionBean.class.getSimpleName();
    private String analyze;         //解析
    private String title;           //题目
    private long id;                //题目id
    /**
     * The answer adapters style a "1000" value separately from right and wrong answers. A question
     * whose answer is never set is therefore neither right nor wrong there.
     */
    private String userAnswer = "1000";        //用户选择的答案，
    private String answer;          //正确答案
    private int isScore;            //是否可以得分
    private boolean showFlag = false;    //是否显示答案
    /**
     * -1 is the starting value until setIsSelect changes it. A fresh question never carries an
     * index of 0 or above.
     */
    private int isSelect = -1;            //用于做题卡显示，默认为-1
    /**
     * It defaults to 0 and is kept apart from the string userAnswer, so the two can disagree
     * unless both are set together.
     */
    private int myAnswer;           //用户编码对应的答案

    public int getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(int myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public String getAnalyze() {
        return analyze;
    }

    public void setAnalyze(String analyze) {
        this.analyze = analyze;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
