/*
 * Static pass-throughs that read and store the grade and subject positions remembered for each
 * textbook on the change-grade page. Each call goes straight to ChangeGradeHelper, and the class
 * holds no state and does no checks of its own. The second group of methods (getSelectedIndex
 * through selectSubject) forwards to the first group, so both sets of names end in the same helper
 * calls and the same stored values.
 */
package com.dorridor.primaryzsd.app.course;

import java.util.Set;

/**
 * 产品一/二切换年级页记住的选择位置,同ChangeGradeHelper
 */
public class CourseSelectionUtil {

    /**
     * The set is passed unchanged, and the index that comes back is whatever ChangeGradeHelper
     * derives from it.
     */
    public static int getSelectedPosition(Set<Integer> set) {
        return ChangeGradeHelper.getIndexFromSet(set);
    }

    public static int getGradePosition(int textbookIndex) {
        return ChangeGradeHelper.getGradeIndex(textbookIndex);
    }

    /**
     * The subject lookup takes both the textbook index and the grade index. The grade already
     * chosen must be known before the remembered subject can be read.
     */
    public static int getSubjectPosition(int textbookIndex, int gradeIndex) {
        return ChangeGradeHelper.getSubjectIndex(textbookIndex, gradeIndex);
    }

    public static void saveGradePosition(int textbookIndex, int gradeIndex) {
        ChangeGradeHelper.putOneGradeIndex(textbookIndex, gradeIndex);
    }

    public static void saveSubjectPosition(int textbookIndex, int gradeIndex, int subjectIndex) {
        ChangeGradeHelper.putOneSubjectRecord(textbookIndex, gradeIndex, subjectIndex);
    }

    /**
     * Alias of getSelectedPosition, so both names give the same result for the same set.
     */
    public static int getSelectedIndex(Set<Integer> set) {
        return getSelectedPosition(set);
    }

    public static int getGradeIndex(int textbookIndex) {
        return getGradePosition(textbookIndex);
    }

    public static int getSubjectIndex(int textbookIndex, int gradeIndex) {
        return getSubjectPosition(textbookIndex, gradeIndex);
    }

    /**
     * Alias of saveGradePosition; it stores through the same helper call.
     */
    public static void selectGrade(int textbookIndex, int gradeIndex) {
        saveGradePosition(textbookIndex, gradeIndex);
    }

    public static void selectSubject(int textbookIndex, int gradeIndex, int subjectIndex) {
        saveSubjectPosition(textbookIndex, gradeIndex, subjectIndex);
    }
}
