/*
 * Declares success, failure and finish callbacks, with getUserName returning a String from the
 * view.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface UserPersonNameView extends MVPBaseView {

    void OnSuccess();

    void OnFaild();

    void finishActivity();

    String getUserName();
}
