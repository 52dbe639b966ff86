/*
 * Shows a TreeModel as one NodeView child per node, added depth-first with the root first, and
 * draws a curve from each node to its parent. Measuring asks the TreeLayoutManager to compute
 * every node's position and takes its ViewBox as this view's size; layout then asks the manager to
 * place each child. Both need a layout manager, and layout relies on the positions computed in the
 * preceding measure pass.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.NodeModel;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.TreeModel;

/**
 * 思维导图: 每个节点一个NodeView, 由TreeLayoutManager摆放, 父子节点之间画连线.
 * 测量大小就是整棵树的大小(由TreeViewContainer居中和缩放)
 */
public class TreeView extends ViewGroup {

    private TreeLayoutManager mTreeLayoutManager;
    private TreeViewItemClick<ChapterNode> mTreeViewItemClick;
    /**
     * Stroke width is 3dp converted to pixels at construction.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setTreeModel(TreeModel<ChapterNode> treeModel) {
        // Old node views are dropped; the new ones are built recursively from the root.
        removeAllViews();
        // 1000: 根节点布局
        addNodeView(treeModel.getRootNode(), 1000);
        requestLayout();
    }

    public void setTreeLayoutManager(TreeLayoutManager treeLayoutManager) {
        mTreeLayoutManager = treeLayoutManager;
        requestLayout();
    }

    public void setTreeViewItemClick(TreeViewItemClick<ChapterNode> treeViewItemClick) {
        mTreeViewItemClick = treeViewItemClick;
    }

    private void addNodeView(final NodeModel<ChapterNode> node, int orientation) {
        // The orientation value is handed to NodeView, which decides what it means.
        final NodeView nodeView = new NodeView(getContext(), orientation);
        nodeView.setTreeNode(node);
        nodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears focus and selection on every node and sets them only on the clicked one,
                // so one node at a time is focused.
                for (int i = 0; i < getChildCount(); i++) {
                    NodeView child = (NodeView) getChildAt(i);
                    child.getTreeNode().setFocus(child == nodeView);
                    child.setSelected(child == nodeView);
                }
                if (mTreeViewItemClick != null) {
                    // Receives the node's value, not the NodeView.
                    mTreeViewItemClick.onItemClick(v, node.getValue());
                }
            }
        });
        // Adding the parent before recursing keeps the root at index 0, which TwoSideLayoutManager
        // reads as the root.
        addView(nodeView);
        for (NodeModel<ChapterNode> child : node.getChildNodes()) {
            // 1001: 左侧布局, 1002: 右侧布局
            addNodeView(child, TwoSideLayoutManager.isLeft(child) ? 1001 : 1002);
        }
    }

    /**
     * 找到节点对应的NodeView
     */
    NodeView findNodeView(NodeModel<ChapterNode> node) {
        // Linear scan compared by identity; returns null when the node has no view.
        for (int i = 0; i < getChildCount(); i++) {
            NodeView child = (NodeView) getChildAt(i);
            if (child.getTreeNode() == node) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured UNSPECIFIED so each takes its natural size; the parent's specs are
        // ignored.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        if (mTreeLayoutManager == null || getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        mTreeLayoutManager.onTreeLayout(this);
        ViewBox box = mTreeLayoutManager.onTreeLayoutCallBack();
        // Example: a ViewBox from -500 to 700 across gives a measured width of 1200.
        setMeasuredDimension(box.right - box.left, box.bottom - box.top);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTreeLayoutManager == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is placed from positions computed in onMeasure, shifted so the ViewBox's
            // top-left becomes 0,0.
            mTreeLayoutManager.correctLayout(this, (NodeView) getChildAt(i));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            NodeView child = (NodeView) getChildAt(i);
            NodeModel<ChapterNode> node = child.getTreeNode();
            // The root has no parent and draws no line.
            NodeView parent = node.getParentNode() == null ? null : findNodeView(node.getParentNode());
            if (parent != null) {
                buildLine(parent, child, TwoSideLayoutManager.isLeft(node));
                // The colour resource is chosen per node by MindMapManager.
                mLinePaint.setColor(getResources().getColor(MindMapManager.getLineColorId(node)));
                canvas.drawPath(mPath, mLinePaint);
            }
        }
        // Lines are drawn before the children, so the nodes cover the line ends.
        super.dispatchDraw(canvas);
    }

    /**
     * 从父节点的侧边到子节点的侧边的曲线
     */
    private void buildLine(View from, View to, boolean left) {
        // Left-side children connect from the parent's left edge to their own right edge;
        // right-side ones the opposite way.
        float startX = left ? from.getLeft() : from.getRight();
        float endX = left ? to.getRight() : to.getLeft();
        float startY = (from.getTop() + from.getBottom()) / 2f;
        float endY = (to.getTop() + to.getBottom()) / 2f;
        float midX = (startX + endX) / 2;
        mPath.reset();
        mPath.moveTo(startX, startY);
        // Both control points share midX, giving an S-curve that leaves and arrives horizontally.
        // Example: startX 100 and endX 200 bend at x 150.
        mPath.cubicTo(midX, startY, midX, endY, endX, endY);
    }
}
