/*
 * Declares a paged nationwide ranking view that differs from the local one by having no city
 * getter, so only pageNum is read from it.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.StudyDataRank;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StudyDataNationwideRankView extends MVPBaseView {

    void localRankList(List<StudyDataRank.DataBean> list);

    void dataComplete();

    void noRank();

    void showLoading();

    void disLoading();

    int pageNum();

    void bserUrl(String url);

    void netWork();

    void noNetWork();
}
