/*
 * Progress-capable view contract that receives a QuestionObjectBean and Integer values for score,
 * submission success and score-then-exit, plus a submission error.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.QuestionObjectBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

public interface ToAnswerQuestionView  extends MVPBaseProgressView {

    String TAG = ToAnswerQuestionView.class.getSimpleName();


    void updateQuestionObject(QuestionObjectBean objectBean);

    void onGetScore(Integer integer);

    void onSubmitSuccess(Integer integer);


    void onSubmitError();

    /**
     * Kept separate from onGetScore so the view can react differently when it also has to exit.
     */
    void onGetScoreAndExit(Integer integer);
}
