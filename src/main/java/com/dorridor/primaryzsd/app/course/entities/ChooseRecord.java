/*
 * Holds three int indexes for the chosen subject, textbook and grade, each 0 until set.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 主页选择记录
 */

public class ChooseRecord {

    private static final String TAG = ChooseRecord.class.getSimpleName();
    /**
     * The indexes are stored as given; nothing here checks them against any list's size.
     */
    private int subjectIndex;
    private int textBookIndex;
    private int gradeIndex;

    public int getSubjectIndex() {
        return subjectIndex;
    }

    public void setSubjectIndex(int subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    public int getTextBookIndex() {
        return textBookIndex;
    }

    public void setTextBookIndex(int textBookIndex) {
        this.textBookIndex = textBookIndex;
    }

    public int getGradeIndex() {
        return gradeIndex;
    }

    public void setGradeIndex(int gradeIndex) {
        this.gradeIndex = gradeIndex;
    }
}
