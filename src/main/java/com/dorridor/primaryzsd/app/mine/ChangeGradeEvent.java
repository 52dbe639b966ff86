/*
 * Mutable event payload carrying the chosen textbook, grade and subject ids and names, a textbook
 * type and a code. Some setters are aliases: setState and setChangeGrade both write textbookType,
 * and setType writes code. Receivers read getTextbookType and getCode whichever setter name the
 * sender used.
 */
package com.dorridor.primaryzsd.app.mine;

/**
 * 切换教材/年级/学科成功后通过EventBus发送
 * code: 1 表示产品二的切换(setType), textbookType 为服务器返回的教材类型(setState/setChangeGrade)
 */
public class ChangeGradeEvent {

    private String textbookId;
    private String gradeId;
    private String subjectId;
    private String gradeName;
    private String subjectName;
    private int textbookType;
    /**
     * An int that defaults to 0, so a receiver sees 0 unless the sender calls setType.
     */
    private int code;

    public String getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(String textbookId) {
        this.textbookId = textbookId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getTextbookType() {
        return textbookType;
    }

    public void setTextbookType(int textbookType) {
        this.textbookType = textbookType;
    }

    public void setState(int state) {
        setTextbookType(state);
    }

    /**
     * setChangeGrade(2) and setState(2) leave the same state as setTextbookType(2):
     * getTextbookType() then returns 2. The last of the three to be called wins.
     */
    public void setChangeGrade(int changeGrade) {
        setTextbookType(changeGrade);
    }

    public int getCode() {
        return code;
    }

    /**
     * Named setType but stores into code; getCode reads it back.
     */
    public void setType(int type) {
        code = type;
    }
}
