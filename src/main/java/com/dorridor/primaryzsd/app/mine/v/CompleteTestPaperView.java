/*
 * Declares callbacks for a list of CompletePaper entries, with loading toggles and separate
 * signals for network present, network absent and no record.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.CompletePaper;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface CompleteTestPaperView extends MVPBaseView {

    void onSuccess(List<CompletePaper> mList);

    void showLoading();

    void disLoading();

    void netWork();

    void noNetWork();

    void noRecord();

}
