/*
 * Declares a paged message view: getPageNum is read from it, onSuccess takes SystemMessages lists,
 * and the rest are loading toggles and failure and network signals.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.SystemMessages;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface SystemMessagesView extends MVPBaseView {

    int getPageNum();

    void onSuccess(List<SystemMessages> systemMessagesList);

    void showLoading();

    void disLoading();

    void failed();

    void NoNetWork();

    void netWork();
}
