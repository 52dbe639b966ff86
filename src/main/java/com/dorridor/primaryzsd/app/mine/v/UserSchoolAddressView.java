/*
 * Declares success, failure and finish callbacks; getUserSchoolAddress returns a String from the
 * view.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface UserSchoolAddressView extends MVPBaseView {

    void onSuccess();

    void onFaild();

    void finishActivity();

    String getUserSchoolAddress();
}
