/*
 * Presenter for a QuestionCommitView that adds nothing to the base class; its cancel does nothing.
 */
package com.dorridor.primaryzsd.app.main.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class QuestionCommitPsersent extends MVPBasePresenter<QuestionCommitView> {

    public QuestionCommitPsersent(@NonNull QuestionCommitView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }
}
