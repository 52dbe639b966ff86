/*
 * Contract for laying out a TreeView, returning a ViewBox, and correcting one node.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

public interface TreeLayoutManager {
    void onTreeLayout(TreeView view);

    ViewBox onTreeLayoutCallBack();

    void correctLayout(TreeView tree, NodeView node);
}
