/*
 * Adapter presenter that builds the course-package ChangeGradePresenter with an anonymous
 * ChangeGradeView. That view relays each callback to the ChangeGradeListener under the listener's
 * names. Requests flow from the listener through loadTextbooks or changeGrade to the inner
 * presenter, and results flow back through the anonymous view. cancel is forwarded to the inner
 * presenter.
 */
package com.dorridor.primaryzsd.app.main.presenter;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.callback.ChangeGradeListener;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.course.v.ChangeGradeView;
import com.dorridor.primaryzsd.lib.mvp.BasePresenter;

import java.util.List;

/**
 * 产品一/二切换年级: 请求交给 app.course.p.ChangeGradePresenter, 结果转给 ChangeGradeListener
 */
public class ChangeGradePresenter extends BasePresenter<ChangeGradeListener> {
    private final com.dorridor.primaryzsd.app.course.p.ChangeGradePresenter mPresenter;

    public ChangeGradePresenter(@NonNull final ChangeGradeListener listener) {
        super(listener);
        // The anonymous view captures the constructor's listener directly rather than calling
        // getView(), so every callback reaches that same listener object.
        mPresenter = new com.dorridor.primaryzsd.app.course.p.ChangeGradePresenter(new ChangeGradeView() {
            @Override
            public void onLoadGrade(List<TextBookBean> textBookBeen) {
                // The inner view's onLoadGrade hands its list of TextBookBean to the listener
                // unchanged.
                listener.onTextbooksLoaded(textBookBeen);
            }

            @Override
            public void onSaveSubSuccess(int se, String bn, String en, String sn, int cenID) {
                // Calls onChangeGradeSuccess, whose default forwards to onGradeChanged, so a
                // listener that overrides either name receives the switch.
                listener.onChangeGradeSuccess(se, bn, en, sn, cenID);
            }

            @Override
            public void onOutOfDate(String msg) {
                listener.onPermissionExpired(msg);
            }

            @Override
            public void showLoading() {
                // The inner view's showLoading and hideLoading arrive as onRequestStart and
                // onRequestFinish.
                listener.onRequestStart();
            }

            @Override
            public void hideLoading() {
                listener.onRequestFinish();
            }
        });
    }

    @Override
    public void cancel() {
        mPresenter.cancel();
    }

    public void loadTextbooks() {
        // Starts the load on the inner presenter. Lists that come back through onLoadGrade on the
        // view above reach onTextbooksLoaded.
        mPresenter.getGradeAndSubject();
    }

    public void changeGrade(int permissionId, String textbookId, String gradeId, String subjectId) {
        // Signals the start at once, before the save request is issued.
        getView().onRequestStart();
        mPresenter.saveSub(permissionId, textbookId, gradeId, subjectId);
    }
}
