/*
 * MVP view contract for submitting answers: the view supplies a paper id, its answered
 * TopicListData items, a start time and a photo name, and receives a token, a base URL, and
 * navigation, timer and loading callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface SummitAnwerView extends MVPBaseView {
    String paperId();

    List<TopicListData.RespBean> getAnswer();

    String startTime();

    void jumpActivity();

    String photoName();

    void getToken(String token);

    void getQiNiuBaseUrl(String qiniuurl);

    void showLoading();

    void disLoading();

    void timerCancel();

    void chooseActivity();
}
