/*
 * Declares the view side of a collected-topic chapter list: one success callback with the
 * chapters, loading toggles, and separate no-network, no-record and failure signals.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface CollectExampleTopicView extends MVPBaseView {

    void onSuccess(List<CollectTopicChapterName> list);

    void showLoading();

    void disLoading();

    void noNetWork();

    void noRecord();

    void onFaild();
}
