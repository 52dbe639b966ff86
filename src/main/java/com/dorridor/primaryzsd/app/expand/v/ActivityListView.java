/*
 * View contract for an activity list screen that adds no methods to the base MVP view.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface ActivityListView extends MVPBaseView {
    /**
     * Holds the interface's simple class name.
     */
    String TAG = ActivityListView.class.getSimpleName();
}
