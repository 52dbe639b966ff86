/*
 * Declares callbacks that take unread message and homework counts and toggle a loading state.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface InfomationView extends MVPBaseView {

    void unReadMsg(int size);

    void unReadHomeWork(int size);

    void showLoading();

    void disLoading();
}
