/*
 * View contract that supplies an activity id as a string and receives a list of TestPaperListBean
 * results, or failure, loading and network callbacks.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.course.entities.TestPaperListBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface TestPaperListView  extends MVPBaseView {

    void onSuccess(List<TestPaperListBean>  listBeen);

    void onFaild();

    void showLoading();

    void disLoading();

    void noNetWork();

    void netWork();

    String getActivityId();

}
