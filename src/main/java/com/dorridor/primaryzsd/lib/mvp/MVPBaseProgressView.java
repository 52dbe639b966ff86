/*
 * View contract that adds showing and hiding a loading indicator.
 */
package com.dorridor.primaryzsd.lib.mvp;

/**
 * 带loading的MVPView
 */

public interface MVPBaseProgressView extends MVPBaseView {

    void showLoading();

    void hideLoading();

}
