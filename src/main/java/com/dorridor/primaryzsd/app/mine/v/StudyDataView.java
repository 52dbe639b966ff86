/*
 * Declares callbacks that take study progress, accuracy, a ChatData list and a UserRank, plus a
 * rank error signal and loading toggles; none of its methods reads input from the view.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.ChatData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataAccuracy;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataProgress;
import com.dorridor.primaryzsd.app.mine.entities.UserRank;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StudyDataView extends MVPBaseView {

    void studyProgress(StudyDataProgress studyDataProgress);

    /**
     * Takes a StudyDataAccuracy value.
     */
    void studyRightProgress(StudyDataAccuracy studyDataAccuracy);

    void chatData(List<ChatData> list);

    void userRank(UserRank userRank);

    void dataRankError();

    void showLoading();

    void disLoading();
}
