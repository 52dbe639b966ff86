/*
 * View contract that lets a presenter read course id, eid, page number and topic-list id from the
 * screen, then push back topic pages, failures, loading and network state, a video path and a base
 * URL.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface AnswerOverView  extends MVPBaseView {

    int courseId();

    int eid();

    int pageNume();

    String topicListId();

    void onSuccess(List<TopicListData.RespBean> list);

    /**
     * Receives a further page of results, kept apart from the first page delivered by onSuccess.
     */
    void loadMoreData(List<TopicListData.RespBean> list);

    void onFaild();

    void showLoading();

    void disLoading();

    void netWork();

    void NoNetWork();

    void videoPath(String url);

    void getBaseUrl(String url);

    void loadFinsh();
}
