/*
 * Progress-capable ranking contract receiving RankResult updates and load-more results, plus a
 * failure callback.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.RankResult;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

public interface RankingView  extends MVPBaseProgressView{
    void onUpdate(RankResult rankResult);

    void onFailed();


    void onLoadMore(RankResult rankResult);
}
