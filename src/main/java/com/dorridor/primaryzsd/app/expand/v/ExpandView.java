/*
 * View contract for a level list: the presenter replaces the list or adds LevelItemBean entries
 * after or before it, reads the last position, and asks the view to locate a level.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface ExpandView extends MVPBaseView {
    String TAG = ExpandView.class.getSimpleName();

    void updateLevelList(List<LevelItemBean> list);

    void addLevelListAfter(List<LevelItemBean> list);

    void addLevelListBefore(List<LevelItemBean> list);

    /**
     * Separate from the update calls; it also reports errors, missing permission and activity info
     * changes.
     */
    void onFinishGetList();

    int getLastPosition();

    void locateLevel(int position);

    void updateError();

    void onNoPermission();

    void onUpdateActivityInfo();

}
