/*
 * Callback invoked with the view that received a long press.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.view.View;

public interface TreeViewItemLongClick {

    void onLongClick(View v);
}
