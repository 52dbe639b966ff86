/*
 * Holds the current textbook, grade and subject selection as ids plus display names. The two
 * per-product selection classes inherit all these fields and accessors unchanged.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import java.io.Serializable;

/**
 * 用户当前选择的教材、年级、学科,字段名与服务器返回的userSubject一致(Gson解析)
 */
public class UserSubject implements Serializable {

    /**
     * Ids are long here while SRBean uses int, so compare them as widened primitives, since boxed
     * Long.equals(Integer) is false. No serialVersionUID is declared, so field changes also break
     * older serialized copies of the subclasses.
     */
    private long textbookId;
    private String textbookName;
    // 2: 真题
    private int textbookType;
    private long gradeId;
    private String gradeName;
    private long subjectId;
    private String subjectName;

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public int getTextbookType() {
        return textbookType;
    }

    /**
     * No range check: any int is stored, and only 2 has a stated meaning.
     */
    public void setTextbookType(int textbookType) {
        this.textbookType = textbookType;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
