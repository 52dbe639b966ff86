/*
 * Holds one node's value plus links to its parent and its ordered child list, along with a floor
 * number, a focus flag set by TreeView clicks and a tree-wide selected id set by TreeModel.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap.model;

import java.util.LinkedList;

/**
 * 思维导图的一个节点: 数据, 父节点和子节点
 */
public class NodeModel<T> {

    private final T mValue;
    private NodeModel<T> mParentNode;
    /**
     * Returned live by getChildNodes; adding a child there does not set its parent, so both links
     * are set separately.
     */
    private LinkedList<NodeModel<T>> mChildNodes = new LinkedList<>();
    /**
     * Only stored and returned here.
     */
    private int mFloor;
    private boolean mFocus;
    private long mMyID;

    public NodeModel(T value) {
        mValue = value;
    }

    public T getValue() {
        return mValue;
    }

    public NodeModel<T> getParentNode() {
        return mParentNode;
    }

    public void setParentNode(NodeModel<T> parentNode) {
        mParentNode = parentNode;
    }

    public LinkedList<NodeModel<T>> getChildNodes() {
        return mChildNodes;
    }

    public void setChildNodes(LinkedList<NodeModel<T>> childNodes) {
        mChildNodes = childNodes;
    }

    public int getFloor() {
        return mFloor;
    }

    public void setFloor(int floor) {
        mFloor = floor;
    }

    /**
     * 最近一次被点击的节点
     */
    public boolean isFocus() {
        return mFocus;
    }

    public void setFocus(boolean focus) {
        mFocus = focus;
    }

    /**
     * 当前选中的数据id(整棵树相同), 与自己数据的id相同时显示为选中
     */
    public long getMyID() {
        return mMyID;
    }

    /**
     * Package-private so that TreeModel sets it across the whole tree at once.
     */
    void setMyID(long myID) {
        mMyID = myID;
    }
}
