/*
 * Read-only mapping from one permission to its textbook, grade and subject ids; all are int, so an
 * unfilled id reads 0.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import java.io.Serializable;

/**
 * 权限对应的教材、年级、科目
 */
public class SRBean implements Serializable {
    private int permisionId;
    private int subjectId;
    private int gradeId;
    private int textbookId;

    public int getPermisionId() {
        return permisionId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getTextbookId() {
        return textbookId;
    }
}
