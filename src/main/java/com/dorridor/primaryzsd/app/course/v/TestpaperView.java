/*
 * MVP view contract that supplies a suit id as the query input and receives a PaperBean list and a
 * URL string.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.PaperBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface TestpaperView extends MVPBaseView{
    String TAG = TestpaperView.class.getSimpleName();

    void onLoadPaperList(List<PaperBean> data);

    String getSuitId();

    void onGetUrl(String url);
}
