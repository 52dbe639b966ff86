/*
 * Declares success, failure and finish callbacks; its only getter is getCampusAddr, which returns
 * a String.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface UserSchoolNameView extends MVPBaseView {

    void OnSuccess();

    void OnFaild();

    void finishActivity();

    String getCampusAddr();
}
