/*
 * Presenter for ReportAnswerView that only binds the view through the base class; it sends no
 * requests and cancel does nothing.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.v.ReportAnswerView;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class ReprotAnswerPersenter extends MVPBasePresenter<ReportAnswerView> {
    public ReprotAnswerPersenter(@NonNull ReportAnswerView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }
}
