/*
 * Declares success, failure and finish callbacks; getTeacherName returns a String from the view.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface UserTeacherNameView extends MVPBaseView {

    void onSuccess();

    void onFaild();

    void finishActivity();

    String getTeacherName();
}
