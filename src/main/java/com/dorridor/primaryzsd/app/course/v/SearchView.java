/*
 * MVP view contract that receives SearchChapter results and a failure callback, with network-state
 * callbacks and three loading calls: showLoading, disLoading and hideLoading.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.SearchChapter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface SearchView extends MVPBaseView {
    void onSuccess(List<SearchChapter> data);

    void showLoading();

    void disLoading();

    void hideLoading();

    void onFaild();

    void netWork();

    void noNetWork();
}
