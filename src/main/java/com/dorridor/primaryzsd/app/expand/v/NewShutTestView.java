/*
 * View contract fed a list of NewShutTestTopic.TiBean items and a base URL, with callbacks for
 * dismissing loading, network state and a successful answer submission.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface NewShutTestView  extends MVPBaseView {
    void onSuccess(List<NewShutTestTopic.TiBean> beanList);

    void disLoading();

    void netWork();

    void onBaseUrl(String url);

    void submitAnswerSuccess();
}
