/*
 * MVP view contract through which a screen receives a list of TextBookBean grades, a
 * saved-selection result, an out-of-date message, and show or hide loading calls.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface ChangeGradeView extends MVPBaseView {
    String TAG = ChangeGradeView.class.getSimpleName();

    void onLoadGrade(List<TextBookBean> textBookBeen);

    void onSaveSubSuccess(int se, String bn, String en, String sn, int cenID);

    void onOutOfDate(String msg);

    void showLoading();

    void hideLoading();
}
