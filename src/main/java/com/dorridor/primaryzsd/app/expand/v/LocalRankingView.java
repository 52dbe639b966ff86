/*
 * Receives RankResult data either as a fresh update or as a load-more batch, plus a failure
 * callback.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.RankResult;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

/**
 *          排行的view
 */

public interface LocalRankingView extends MVPBaseView {

    void onUpdate(RankResult rankResult);

    void onFailed();

    void onLoadMore(RankResult rankResult);
}
