/*
 * View contract that both supplies request parameters and receives results: it gives topic list
 * id, page number, course id, eid and type, and gets topic pages, load-more pages, finish,
 * failure, loading, network, submit and video callbacks.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StartTestExpandView  extends MVPBaseView {

    String topicListId();

    int pageNum();

    int courseId();

    int eid();

    int type();

    void onSuccess(List<TopicListData.RespBean> list);

    void loadMoreData(List<TopicListData.RespBean> list);

    void finshLoadData();

    void onFaild();

    void showLoading();

    void disLoading();

    /**
     * The submit callback carries a type value back to the view.
     */
    void submitAnswerSuccess(int type);

    void netWork();

    void noNetWork();

    void videoPath(String url);
}
