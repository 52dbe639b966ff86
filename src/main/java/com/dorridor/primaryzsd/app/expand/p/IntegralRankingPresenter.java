/*
 * Holds an IntegralRankingView through the base presenter and sends no requests, so cancel has
 * nothing to stop.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.expand.v.IntegralRankingView;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class IntegralRankingPresenter extends MVPBasePresenter<IntegralRankingView> {
    public IntegralRankingPresenter(@NonNull IntegralRankingView view) {
        super(view);
    }

    @Override
    public void cancel() {
    }
}
