/*
 * Declares a paged view for one paper's topics: paperId, eid, collectType and pageNum are read
 * from it, and onSuccess and LoadMoreData take TopicListData.RespBean lists.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface CompletePaperDeailView extends MVPBaseView {

    String paperId();

    /**
     * Takes the paper type as input instead of returning it.
     */
    void paperType(String paperType);

    void showLoading();

    void disLoading();

    void finshLoadData();

    void videoPath(String videoPath);

    int eid();

    String collectType();

    void onSuccess(List<TopicListData.RespBean> mList);

    int pageNum();

    void LoadMoreData(List<TopicListData.RespBean> mList);
}
