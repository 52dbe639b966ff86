/*
 * Declares the same progress, accuracy, ChatData and loading callbacks as StudyDataView but
 * without the rank callbacks; TAG is the interface's simple name, public static final by interface
 * rules.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.ChatData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataAccuracy;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataProgress;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StudyMarkView extends MVPBaseView {

    String TAG=StudyMarkView.class.getSimpleName();

    void studyProgress(StudyDataProgress studyDataProgress);

    void studyRightProgress(StudyDataAccuracy studyDataAccuracy);

    void chatData(List<ChatData> list);

    void showLoading();

    void disLoading();
}
