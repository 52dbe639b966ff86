/*
 * Callbacks for a course screen: progress shown and hidden around requests, chapter or paper
 * lists, the picture base url, the permission state, and a successful textbook switch.
 */
package com.dorridor.primaryzsd.app.course.view;

import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

/**
 * 产品二课程页的回调, 由 ProductTwoCoursePresenter 转自 CourseListView.
 * 名字不同于 CourseListView 的方法, 以免遮住 Activity 的 showLoading/hideLoading.
 */
public interface CourseView extends MVPBaseView {
    void showProgress();

    void hideProgress();

    void showChapters(List<ChapterBean> chapters);

    /**
     * ProductTwoCoursePresenter passes the second argument of CourseListView.onLoadSat here
     * unchanged, as icoUrl.
     */
    void showPapers(List<ChapterBean> papers, String icoUrl);

    void setBaseUrl(String url);

    /**
     * ProductTwoCoursePresenter.loadCourse calls exactly one of showNoPermission and
     * showHasPermission on each run.
     */
    void showNoPermission();

    void showHasPermission();

    /**
     * Takes the same five values as ChangeGradeListener's success callbacks: a permission id,
     * three string ids and an int type.
     */
    void onSwitchSuccess(int permissionId, String textbookId, String gradeId, String subjectId, int textbookType);
}
