/*
 * View contract receiving one NewShutTestTopic bean, a base URL string, loading dismissal, network
 * notice and answer-submission success.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface NewShutResultView  extends MVPBaseView {
    void disLoading();

    void netWork();

    void onSuccess(NewShutTestTopic bean);

    void onBaseUrl(String url);

    void submitAnswerSuccess();
}
