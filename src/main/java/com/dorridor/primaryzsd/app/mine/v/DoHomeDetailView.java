/*
 * Declares a paged homework detail view: topicListId, eid, paperType and pageNum are read from it,
 * and onSuccess and loadMoreData take TopicListData.RespBean lists.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface DoHomeDetailView extends MVPBaseView {
    String topicListId();
    int eid();
    String paperType();
    void onSuccess(List<TopicListData.RespBean> mList);
    void showLoading();
    void disLoading();
    void finshLoadData();
    /**
     * Takes a single video path, with no position.
     */
    void videoPath(String videoPath);
    int pageNum();
    void loadMoreData(List<TopicListData.RespBean> mList);
    void netWork();
    void noNetWork();
}
