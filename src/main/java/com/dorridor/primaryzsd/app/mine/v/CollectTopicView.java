/*
 * Declares a paged topic-list view: courseID, favType, eid and pageNum are read from the view, and
 * onSuccess and loadMoreSuccess take first and later pages of TopicListData.RespBean items.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface CollectTopicView extends MVPBaseView {

    String courseID();

    String favType();

    int eid();

    void onSuccess(List<TopicListData.RespBean> mList);

    void loadMoreSuccess(List<TopicListData.RespBean> mList);

    void showLoading();

    void disLoading();

    void finshLoadData();

    int pageNum();

    void NonetWork();

    void netWork();

    void faild();

    /**
     * Takes a video path together with an int position.
     */
    void videoPath(String videoPath, int positon);
}
