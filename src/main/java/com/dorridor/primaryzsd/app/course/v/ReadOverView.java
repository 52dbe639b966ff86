/*
 * MVP view contract for paged topics: the view supplies type, eid, topicListId, courseId and a
 * page number through pageNume, and receives the first page, further pages, a video URL, and
 * status callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface ReadOverView extends MVPBaseView {
    void onSuccess(List<TopicListData.RespBean> data);

    void showLoading();

    void netWork();

    void NoNetWork();

    void loadFinsh();

    void disLoading();

    void loadMoreData(List<TopicListData.RespBean> list);

    void videoPath(String url);

    void onFaild();

    String type();

    int eid();

    String topicListId();

    int courseId();

    int pageNume();
}
