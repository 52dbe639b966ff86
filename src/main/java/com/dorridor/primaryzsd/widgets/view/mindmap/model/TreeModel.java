/*
 * Wraps the root node and pushes a selected id to every node reached through the child lists.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap.model;

/**
 * 思维导图的树: 持有根节点
 */
public class TreeModel<T> {

    private final NodeModel<T> mRootNode;

    public TreeModel(NodeModel<T> rootNode) {
        mRootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return mRootNode;
    }

    /**
     * 设置选中的数据id, 传给树上所有节点
     */
    public void setMyID(long myID) {
        setMyID(mRootNode, myID);
    }

    private void setMyID(NodeModel<T> node, long myID) {
        // Pre-order recursion whose depth equals the tree's depth.
        node.setMyID(myID);
        for (NodeModel<T> child : node.getChildNodes()) {
            setMyID(child, myID);
        }
    }
}
