/*
 * Wraps CoursePresenter with an anonymous CourseListView that renames each callback onto
 * CourseView. Chapters, papers, the base url, switch success and progress therefore all reach the
 * screen through one interface. loadCourse gates the request on permission. It resolves the
 * assigned permission id for the current user's subject and checks it against the user's
 * permission id strings. Only when that id is present does it ask CoursePresenter for the course
 * list.
 */
package com.dorridor.primaryzsd.app.main.presenter;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.app.course.p.CoursePresenter;
import com.dorridor.primaryzsd.app.course.v.CourseListView;
import com.dorridor.primaryzsd.app.course.view.CourseView;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserUtil;
import com.dorridor.primaryzsd.lib.mvp.BasePresenter;

import java.util.List;

/**
 * 产品二课程页: 请求交给 CoursePresenter, 结果转给 CourseView
 */
public class ProductTwoCoursePresenter extends BasePresenter<CourseView> {
    private final CoursePresenter mPresenter;

    public ProductTwoCoursePresenter(@NonNull final CourseView view) {
        super(view);
        // As in ChangeGradePresenter, the anonymous view uses the constructor's view directly.
        mPresenter = new CoursePresenter(new CourseListView() {
            @Override
            public void onLoadCourseList(List<ChapterBean> datas) {
                view.showChapters(datas);
            }

            @Override
            public void onGetPicBaseUrl(String picUrl) {
                view.setBaseUrl(picUrl);
            }

            @Override
            public void onSaveSubSuccess(int se, String bn, String en, String sn, int cenID) {
                view.onSwitchSuccess(se, bn, en, sn, cenID);
            }

            @Override
            public void onLoadSat(List<ChapterBean> datas, String bookid) {
                // bookid goes into the icoUrl slot of showPapers unchanged.
                view.showPapers(datas, bookid);
            }

            @Override
            public void showLoading() {
                // showLoading and hideLoading from CoursePresenter become showProgress and
                // hideProgress on the screen.
                view.showProgress();
            }

            @Override
            public void hideLoading() {
                view.hideProgress();
            }
        });
    }

    @Override
    public void cancel() {
        mPresenter.cancel();
    }

    /**
     * 当前科目有权限时加载课程, 否则显示无权限
     */
    public void loadCourse() {
        User user = User.getInstance();
        // UserUtil.getAssignedPer turns the subject id, narrowed to int, into the permission id to
        // check.
        int permissionId = UserUtil.getAssignedPer((int) user.getUserSubject().getSubjectId());
        // Permission ids are held as strings, so the int is converted with String.valueOf before
        // contains. Permission 12, for example, matches only the entry "12", not "012".
        if (user.getListPermissionId().contains(String.valueOf(permissionId))) {
            // showHasPermission is sent before getCourseList, so the screen switches state before
            // any data arrives.
            getView().showHasPermission();
            mPresenter.getCourseList();
        } else {
            // No request is made on this path, so hideProgress clears any spinner the screen is
            // already showing.
            getView().hideProgress();
            getView().showNoPermission();
        }
    }

    public void switchTextbook(int permissionId, String textbookId, String gradeId, String subjectId) {
        // Unlike ChangeGradePresenter.changeGrade, no progress callback is sent here before
        // saveSub. Success comes back through onSwitchSuccess.
        mPresenter.saveSub(permissionId, textbookId, gradeId, subjectId);
    }
}
