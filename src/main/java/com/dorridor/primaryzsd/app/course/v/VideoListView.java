/*
 * MVP view contract that supplies an id through getId and receives a VideoListBeen list, along
 * with failure, loading and network-state callbacks.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.VideoListBeen;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface VideoListView extends MVPBaseView{
    void onSuccess(List<VideoListBeen> list);

    void onFaild();

    void showLoading();

    void disLoading();

    void netWork();

    void noNetWork();

    String getId();
}
