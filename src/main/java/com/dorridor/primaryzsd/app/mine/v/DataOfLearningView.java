/*
 * Declares callbacks that deliver a UserRank, report a rank error, or end the loading state.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.UserRank;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface DataOfLearningView extends MVPBaseView {

    void userRank(UserRank userRank);

    void dataRankError();

    void disLoading();
}
