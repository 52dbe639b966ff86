/*
 * Declares callbacks that take a list of DoHomeWork.DataBean items, toggle loading, and report
 * failure or network presence and absence.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.DoHomeWork;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface DoHomeWorkView extends MVPBaseView {

    void onSuccess(List<DoHomeWork.DataBean> dataList);

    void showLoading();

    void disLoading();

    void failed();

    void netWork();

    void noNetWork();
}
