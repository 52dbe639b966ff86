/*
 * Declares a paged local ranking view: userCity and pageNum are read from it, and localRankList,
 * noRanking and dataComplete deliver rank entries or signal none or completion.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.StudyDataRank;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StudyDataLocalRankView extends MVPBaseView {

    void localRankList(List<StudyDataRank.DataBean> list);

    void noRanking();

    void dataComplete();

    void showLoading();

    void disLoading();

    String userCity();

    int pageNum();

    void bserUrl(String url);

    void netWork();

    void noNetWork();
}
