/*
 * Empty view contract for the startup screen, adding nothing to MVPBaseView.
 */
package com.dorridor.primaryzsd.app.splash.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface SplashView extends MVPBaseView {
}
