/*
 * MVP view contract that supplies courseId, type and pageNum as request inputs, and receives a
 * TopicChooseBeen list along with failure, loading and network-state callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TopicChooseBeen;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface TopicChooseView extends MVPBaseView {

    void onSuccess(List<TopicChooseBeen> list);

    void onFaild();

    void showLoading();

    void disLoading();

    void netWork();

    void noNetWork();

    String courseId();

    String type();

    int pageNum();
}
