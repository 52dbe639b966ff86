/*
 * Progress-capable view contract that receives a single QuestionObjectBean to display.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.QuestionObjectBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

public interface AnsweredQuestionView extends MVPBaseProgressView {
    /**
     * Simple name of the interface.
     */
    String TAG = AnsweredQuestionView.class.getSimpleName();


    void updateQuestionObject(QuestionObjectBean bean);
}
