/*
 * Callbacks that a change-grade screen implements: a start and a finish around each request, the
 * loaded textbook tree, a successful switch and an expired permission. ChangeGradePresenter calls
 * these in place of ChangeGradeView's own names.
 */
package com.dorridor.primaryzsd.app.course.callback;

import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

/**
 * 产品一/二切换年级的回调, 由 app.main.presenter.ChangeGradePresenter 转自 ChangeGradeView.
 * 名字不同于 ChangeGradeView 的方法, 以免遮住 Activity 的 showLoading/hideLoading.
 */
public interface ChangeGradeListener extends MVPBaseView {
    void onRequestStart();

    void onRequestFinish();

    void onTextbooksLoaded(List<TextBookBean> textBookBeans);

    /**
     * 切换成功(产品一的名字)
     */
    default void onGradeChanged(int permissionId, String textbookId, String gradeId, String subjectId, int textbookType) {
    }

    /**
     * 切换成功(产品二的名字), 默认交给 onGradeChanged
     */
    default void onChangeGradeSuccess(int permissionId, String textbookId, String gradeId, String subjectId, int textbookType) {
        // Because of this default, an implementer can override only onGradeChanged. If
        // onChangeGradeSuccess itself is overridden, this forwarding no longer happens.
        onGradeChanged(permissionId, textbookId, gradeId, subjectId, textbookType);
    }

    /**
     * ChangeGradePresenter passes here the string it received through ChangeGradeView.onOutOfDate.
     */
    void onPermissionExpired(String subjectId);
}
