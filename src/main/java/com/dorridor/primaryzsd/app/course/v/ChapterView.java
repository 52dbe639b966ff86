/*
 * MVP view contract for a chapter screen that receives chapter lists, RuchTopic data with an id, a
 * JSON string for navigation, and failure, loading and network-state callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.Chapter;
import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface ChapterView extends MVPBaseView {
    void onSuccess(List<Chapter> data);

    void onFaild();

    void showLoading();

    void disLoading();

    int getId();

    void ruchTopicData(RuchTopic body, String id);

    void netWork();

    void noNetWork();

    void jumpActivity(String json);

    int courseId();
}
