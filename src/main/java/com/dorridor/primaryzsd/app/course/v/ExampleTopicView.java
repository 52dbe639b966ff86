/*
 * MVP view contract for a paged topic list: the view supplies eid, pageNum and topicListId as
 * query inputs, and receives the first page, further pages, a video URL with a play count, and
 * status callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface ExampleTopicView extends MVPBaseView {
    void onSuccess(List<TopicListData.RespBean> datas);

    void showLoading();

    void finshLoadData();

    void disLoading();

    void videoPath(String url, int playNum);

    void netWork();

    void noNetWork();

    int eid();

    int pageNum();

    void loadMoreData(List<TopicListData.RespBean> list);

    String topicListId();

    void onFaild();


}
