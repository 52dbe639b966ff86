/*
 * MVP view contract that receives one RuchTopic result, a no-network signal, and show and hide
 * loading calls.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface RuchView extends MVPBaseView {
    void onSuccess(RuchTopic body);

    void onNOnetWork();

    void showLoading();

    void hideLoading();
}
