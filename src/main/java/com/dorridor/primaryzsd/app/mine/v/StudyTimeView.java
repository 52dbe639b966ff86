/*
 * Declares one callback taking a StudyTimeResult, a single object despite the parameter name list.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.StudyTimeResult;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface StudyTimeView extends MVPBaseView {

    String TAG= StudyTimeView.class.getSimpleName();

    void onSuccess(StudyTimeResult list);
}
