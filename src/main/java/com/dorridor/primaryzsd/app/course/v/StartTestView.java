/*
 * MVP view contract for paged test topics: the view supplies an int type, eid, pageNum,
 * topicListId and courseId as query inputs, and receives the first page, further pages, a video
 * URL, and status callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StartTestView extends MVPBaseView {
    void onSuccess(List<TopicListData.RespBean> datas);

    void showLoading();

    void finshLoadData();

    void disLoading();

    void videoPath(String url);

    void netWork();

    void noNetWork();

    void onFaild();

    void loadMoreData(List<TopicListData.RespBean> list);

    int type();

    int eid();

    int pageNum();

    String topicListId();

    int courseId();


}
