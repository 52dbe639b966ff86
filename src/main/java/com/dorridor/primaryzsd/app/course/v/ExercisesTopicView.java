/*
 * MVP view contract for paged exercise topics: the view supplies pageNum, type, eid, topicListId
 * and courseId as query inputs, and receives the first page, further pages, a video URL, and
 * status callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface ExercisesTopicView extends MVPBaseView {
    void onSuccess(List<TopicListData.RespBean> data);

    void onFaild();

    void showLoading();

    void disLoading();

    void finshLoadData();

    void videoPath(String url);

    void netWrok();

    void noNetWork();

    int pageNum();

    void onLoadMoreData(List<TopicListData.RespBean> list);

    String type();

    int eid();

    String topicListId();

    int courseId();

}
