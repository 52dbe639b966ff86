/*
 * View contract that adds nothing to the base MVP view.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface IntegralRankingView extends MVPBaseView {
}
