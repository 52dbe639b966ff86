/*
 * Computes a position for every NodeView relative to a root centred on the origin, then records
 * the bounding ViewBox. Each first-level subtree goes to the right or left of the root depending
 * on isLeft and is stacked vertically, every group of children centred on its parent's centre line
 * using recursive subtree heights. onTreeLayout must run before onTreeLayoutCallBack and
 * correctLayout, which read the stored map and box.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.graphics.Point;

import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.NodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 两侧布局: 根节点在中间, 一级节点前一半(多出的一个也在右边)放右边, 后一半放左边, 各自从上往下排;
 * 下级节点跟着所属的一级节点, 一层一层向外展开, 每组子节点对着父节点上下居中
 */
public class TwoSideLayoutManager implements TreeLayoutManager {

    private final int mDx;
    private final int mDy;
    private final int mScreenHeight;
    private final ViewBox mViewBox = new ViewBox();
    /**
     * Top-left corner per view in root-centred coordinates; refilled on each onTreeLayout.
     */
    private final Map<NodeView, Point> mPositions = new HashMap<>();

    /**
     * @param dx           父子节点的水平间距
     * @param dy           兄弟节点的垂直间距
     * @param screenHeight 树的最小高度, 小树不会被放得比屏幕还大
     */
    public TwoSideLayoutManager(int dx, int dy, int screenHeight) {
        mDx = dx;
        mDy = dy;
        mScreenHeight = screenHeight;
    }

    /**
     * 节点是否在根节点左侧(根节点不在左侧)
     */
    static boolean isLeft(NodeModel<ChapterNode> node) {
        // Walks up to the root, so the cost grows with the node's depth.
        NodeModel<ChapterNode> root = node;
        while (root.getParentNode() != null) {
            root = root.getParentNode();
        }
        // The threshold is half the root's child count rounded up: with 5 first-level nodes it is
        // 3, with 4 it is 2.
        return node != root
                && MindMapManager.getFirstLevel(node) >= (root.getChildNodes().size() + 1) / 2;
    }

    @Override
    public void onTreeLayout(TreeView view) {
        mPositions.clear();
        // Relies on TreeView adding the root view first.
        NodeView root = (NodeView) view.getChildAt(0);
        // Centres the root on 0,0, so its children are stacked around y = 0.
        mPositions.put(root, new Point(-root.getMeasuredWidth() / 2, -root.getMeasuredHeight() / 2));
        List<NodeView> right = new ArrayList<>();
        List<NodeView> left = new ArrayList<>();
        for (NodeView child : childViews(view, root)) {
            (isLeft(child.getTreeNode()) ? left : right).add(child);
        }
        // Both sides start at centerY 0, so the left and right stacks are each centred on the
        // root.
        placeChildren(view, root, right, false, 0);
        placeChildren(view, root, left, true, 0);

        mViewBox.clear();
        for (Map.Entry<NodeView, Point> entry : mPositions.entrySet()) {
            Point p = entry.getValue();
            mViewBox.left = Math.min(mViewBox.left, p.x);
            mViewBox.top = Math.min(mViewBox.top, p.y);
            mViewBox.right = Math.max(mViewBox.right, p.x + entry.getKey().getMeasuredWidth());
            mViewBox.bottom = Math.max(mViewBox.bottom, p.y + entry.getKey().getMeasuredHeight());
        }
        // Pads the box vertically to at least mScreenHeight. Example: tree height 600 and
        // mScreenHeight 1000 give lack 400, with 200 added above and 200 below; with lack 401 the
        // extra pixel goes below.
        int lack = mScreenHeight - (mViewBox.bottom - mViewBox.top);
        if (lack > 0) {
            mViewBox.top -= lack / 2;
            mViewBox.bottom += lack - lack / 2;
        }
    }

    @Override
    public ViewBox onTreeLayoutCallBack() {
        return mViewBox;
    }

    /**
     * 把节点放到onTreeLayout算好的位置
     */
    @Override
    public void correctLayout(TreeView tree, NodeView node) {
        Point p = mPositions.get(node);
        // Subtracting the box origin turns root-centred coordinates into this view's coordinates,
        // where the box starts at 0,0.
        int l = p.x - mViewBox.left;
        int t = p.y - mViewBox.top;
        node.layout(l, t, l + node.getMeasuredWidth(), t + node.getMeasuredHeight());
    }

    private void placeChildren(TreeView tree, NodeView parent, List<NodeView> children,
                               boolean left, int centerY) {
        if (children.isEmpty()) {
            return;
        }
        // Block height is the sum of subtree heights plus mDy between siblings. Example: mDy 20
        // and subtrees 100 and 60 high give 180; top is -90, the first child is centred at -40,
        // the next starts at 30 and is centred at 60.
        int total = mDy * (children.size() - 1);
        for (NodeView child : children) {
            total += subtreeHeight(tree, child);
        }
        Point parentPos = mPositions.get(parent);
        int top = centerY - total / 2;
        for (NodeView child : children) {
            int height = subtreeHeight(tree, child);
            int childCenterY = top + height / 2;
            // Left children end mDx before the parent's left edge; right children start mDx after
            // its right edge.
            int x = left ? parentPos.x - mDx - child.getMeasuredWidth()
                    : parentPos.x + parent.getMeasuredWidth() + mDx;
            mPositions.put(child, new Point(x, childCenterY - child.getMeasuredHeight() / 2));
            // Descendants keep the side of their first-level ancestor.
            placeChildren(tree, child, childViews(tree, child), left, childCenterY);
            top += height + mDy;
        }
    }

    private int subtreeHeight(TreeView tree, NodeView node) {
        List<NodeView> children = childViews(tree, node);
        // For a leaf this is -mDy, so the node's own height wins in the max below.
        int total = mDy * (children.size() - 1);
        for (NodeView child : children) {
            total += subtreeHeight(tree, child);
        }
        return Math.max(node.getMeasuredHeight(), total);
    }

    private List<NodeView> childViews(TreeView tree, NodeView node) {
        List<NodeView> views = new ArrayList<>();
        for (NodeModel<ChapterNode> child : node.getTreeNode().getChildNodes()) {
            // Adds null when a child node has no NodeView.
            views.add(tree.findNodeView(child));
        }
        return views;
    }
}
