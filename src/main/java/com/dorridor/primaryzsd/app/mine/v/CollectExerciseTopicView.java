/*
 * Declares callbacks for a collected chapter list: a success call with the chapters, loading
 * toggles, and distinct no-network, no-record and failure signals.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface CollectExerciseTopicView extends MVPBaseView {

    void onSuccess(List<CollectTopicChapterName> list);

    void showLoading();

    void disLoading();

    void noNetWork();

    void noRecord();

    void faild();
}
