/*
 * Callback for a tapped tree item, receiving its view and bound data.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.view.View;

public interface TreeViewItemClick<T> {
    public void onItemClick(View v, T data);
}
