/*
 * Declares a feedback view contract: the String getters hand input out, and the void methods take
 * results and loading changes.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface AdviceFeedbackView extends MVPBaseView {

    String adviceType();

    String adviceContent();

    String photoList();

    void success();

    void showLoading();

    void disLoading();

    /**
     * Takes a token as its argument and returns nothing.
     */
    void getToken(String token);

    void getQiNiuBaseUrl(String mBaseUrl);
}
