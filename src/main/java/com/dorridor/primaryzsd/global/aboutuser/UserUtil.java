/*
 * Provides static lookups over the current user's subject-to-permission assignments, reading the
 * User singleton's SR list and permission list afresh on every call. Each SR entry links a subject
 * id to a permission id, grade id and textbook id, and the permission list maps permission ids to
 * SubjectBean names. Every method scans linearly and stops at the first match, so when an id
 * appears in several entries only the earliest one counts. A miss returns "" or 0 rather than
 * null, which for ids looks the same as an entry whose stored id is 0.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import com.dorridor.primaryzsd.app.course.entities.SubjectBean;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.util.List;

public class UserUtil {
    private static final String TAG = UserUtil.class.getSimpleName();

    /**
     * 删除当前学科已分配的权限
     */
    public static void removeCurrentPer() {
        // The current subject comes from the singleton's UserSubject and is matched against each
        // SR entry's subject id.
        UserSubject currentUserSubject = User.getInstance().getUserSubject();
        for (int c = 0, size = User.getInstance().getSrList().size(); c < size; c++) {
            SRBean srBean = User.getInstance().getSrList().get(c);
            if (currentUserSubject.getSubjectId() == srBean.getSubjectId()) {
                // The permission id is passed in its decimal string form, and the boolean result
                // is only logged, so the caller never learns whether removal succeeded.
                boolean perId = User.getInstance().removePermissionId(String.valueOf(srBean.getPermisionId()));
                LoLog.i("=====权限id是否删除成功" + perId);
                // Only the first entry for the subject has its permission removed, and later
                // entries with the same subject id are left alone.
                break;
            }
        }
    }

    /**
     * 删除指定学科的权限
     *
     * @param subjectId
     */
    public static void removeAssignPer(int subjectId) {
        for (int c = 0, size = User.getInstance().getSrList().size(); c < size; c++) {
            SRBean srBean = User.getInstance().getSrList().get(c);
            if (subjectId == srBean.getSubjectId()) {
                boolean perId = User.getInstance().removePermissionId(String.valueOf(srBean.getPermisionId()));
                LoLog.i("=====权限id是否删除成功" + perId);
                break;
            }
        }
    }

    /**
     * 获取当前学科的名称
     *
     * @return
     */
    public static String getCurrentSubjectName() {
        UserSubject currentUserSubject = User.getInstance().getUserSubject();
        List<SubjectBean> perList = User.getInstance().getPermisionList();
        for (int c = 0, size = User.getInstance().getSrList().size(); c < size; c++) {
            SRBean srBean = User.getInstance().getSrList().get(c);
            if (currentUserSubject.getSubjectId() == srBean.getSubjectId()) {
                // If the matched entry's permission id has no name in the permission list, the
                // outer loop moves on to the next entry with the same subject. For example,
                // entries (subject 3, permission 10) and (subject 3, permission 12), with only 12
                // listed, return the name of 12.
                for (int i = 0, j = perList.size(); i < j; i++) {
                    SubjectBean perBean = perList.get(i);
                    if (srBean.getPermisionId() == perBean.getId()) {
                        return perBean.getName();
                    }
                }
            }
        }
        // Returns "" both when no entry has the subject and when none of its permission ids has a
        // listed name.
        return "";
    }

    /**
     * 获取指定id的学科的名称
     * @param subjectId
     * @return
     */
    public static String getAssignedSubjectName(int subjectId) {
        List<SubjectBean> perList = User.getInstance().getPermisionList();
        for (int c = 0, size = User.getInstance().getSrList().size(); c < size; c++) {
            SRBean srBean = User.getInstance().getSrList().get(c);
            if (subjectId == srBean.getSubjectId()) {
                for (int i = 0, j = perList.size(); i < j; i++) {
                    SubjectBean perBean = perList.get(i);
                    if (srBean.getPermisionId() == perBean.getId()) {
                        return perBean.getName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 根据权限id获取该权限的名称
     *
     * @param permissionId
     * @return
     */
    public static String getAssignPerName(int permissionId) {
        String perName = "";
        for (int i = 0, j = User.getInstance().getPermisionList().size(); i < j; i++) {
            SubjectBean perBean = User.getInstance().getPermisionList().get(i);
            // Only the permission list is searched, not the SR entries, so a permission with no
            // subject assigned still resolves to its name.
            if (perBean.getId() == permissionId) {
                perName = perBean.getName();
                return perName;
            }
        }
        return perName;
    }


    /**
     * 获取指定学科的权限id
     *
     * @param subjectId
     * @return
     */
    public static int getAssignedPer(int subjectId) {
        List<SRBean> srList = User.getInstance().getSrList();
        for (int c = 0, size = srList.size(); c < size; c++) {
            SRBean srBean = srList.get(c);
            if (srBean.getSubjectId() == subjectId) {
                return srBean.getPermisionId();
            }
        }
        // Returns 0 when no entry has this subject.
        return 0;
    }

    /**
     * 根据权限id返回指定权限对应的学科id
     *
     * @param perId
     * @return
     */
    public static int getAssignSubjectId(int perId) {
        int subjectId = 0;
        for (int i = 0, j = User.getInstance().getSrList().size(); i < j; i++) {
            SRBean srBean = User.getInstance().getSrList().get(i);
            // The first entry carrying this permission id wins, and 0 is returned when none does.
            if (srBean.getPermisionId() == perId) {
                subjectId = srBean.getSubjectId();
                return subjectId;
            }
        }
        return subjectId;
    }

    /**
     * 根据权限id返回指定权限对应的年级id
     *
     * @param perId
     * @return
     */
    public static int getAssignGradeId(int perId) {
        int gradeId = 0;
        for (int i = 0, j = User.getInstance().getSrList().size(); i < j; i++) {
            SRBean srBean = User.getInstance().getSrList().get(i);
            // Uses the same first-match scan as getAssignSubjectId, reading the grade id instead.
            if (srBean.getPermisionId() == perId) {
                gradeId = srBean.getGradeId();
                return gradeId;
            }
        }
        return gradeId;
    }

    /**
     * 根据权限id返回指定权限对应的课本id
     *
     * @param perId
     * @return
     */
    public static int getAssignTextBookId(int perId) {
        int textbookId = 0;
        for (int i = 0, j = User.getInstance().getSrList().size(); i < j; i++) {
            SRBean srBean = User.getInstance().getSrList().get(i);
            // Uses the same scan again to read the textbook id, returning 0 when the permission is
            // absent.
            if (srBean.getPermisionId() == perId) {
                textbookId = srBean.getTextbookId();
                return textbookId;
            }
        }
        return textbookId;
    }


}
