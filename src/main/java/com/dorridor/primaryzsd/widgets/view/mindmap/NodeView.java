/*
 * Renders one mind-map node as a frame holding a layout inflated for its side, with an icon, a
 * title and an index label. After construction, setTreeNode binds the node and picks background,
 * text color and icon from three things: whether the node is the root, whether getMyID equals the
 * value's id, and its depth. The per-branch resources come from MindMapManager.getResId.
 * First-level nodes also get a 50dp icon and a visible index label.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.lib.util.UnitConverter;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.NodeModel;

@SuppressLint("AppCompatCustomView")
public class NodeView extends FrameLayout {
    private static final String TAG = NodeView.class.getSimpleName();

    private TextView mTvNodeTitle;
    private ImageView mIvNode;
    private ViewGroup viewGroup;
    private View mView;

    public NodeModel<ChapterNode> treeNode = null;
    private int lastX, lastY;

    private TextView mTvIndex;

    /**
     * Highlight backgrounds for the matching node, indexed by the holder's bgIndex modulo five;
     * normal backgrounds come from MindMapManager instead.
     */
    private static int[] mBgIds = new int[]{
            R.drawable.node_background_5,
            R.drawable.node_background_6,
            R.drawable.node_background_7,
            R.drawable.node_background_8,
            R.drawable.node_background_9
    };

    public NodeView(Context context, int orientation) {
        super(context, null, 0);
        init(context, orientation);
    }

    /**
     * Inflation from XML always uses the right-side layout.
     */
    public NodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, 1002);
    }

    public NodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, 1002);
    }

    // 1002: right layout, 1001: left layout, otherwise the root layout
    private void init(Context context, int orientation) {
        if (orientation == 1002) {
            mView = LayoutInflater.from(context).inflate(R.layout.layout_node_right, this, false);
        } else if (orientation == 1001) {
            mView = LayoutInflater.from(context).inflate(R.layout.layout_node_left, this, false);
        } else {
            mView = LayoutInflater.from(context).inflate(R.layout.layout_node_gen, this, false);
        }
        // Padding is in raw pixels, not dp, so its visual size varies with screen density.
        setPadding(12, 10, 12, 10);
        // -1 is MATCH_PARENT for width and height, so the layout, inflated without attaching,
        // fills this frame.
        addView(mView, -1, -1);

        // Lookups run against the inflated child; a layout lacking one of these ids leaves that
        // field null.
        mIvNode = mView.findViewById(R.id.iv_node);
        viewGroup = mView.findViewById(R.id.viewgroup);
        mTvNodeTitle = mView.findViewById(R.id.tv_node_title);
        mTvIndex = mView.findViewById(R.id.tv_index);
    }

    public NodeModel<ChapterNode> getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(NodeModel<ChapterNode> treeNode) {
        this.treeNode = treeNode;
        // Selected state follows the node's focus flag, so state-based drawables on this view
        // reflect it.
        setSelected(treeNode.isFocus());

        long myID = treeNode.getMyID();
        if (treeNode.getParentNode() == null) {//根节点
            // The root gets the second title background with white text when the ids match,
            // otherwise the first with normal text, and its icon is hidden either way.
            if (myID == treeNode.getValue().getId()) {
                mTvNodeTitle.setTextColor(getResources().getColor(R.color.white));
                mView.setBackgroundResource(R.drawable.title_icon_02);
                mIvNode.setVisibility(INVISIBLE);
            } else {
                mTvNodeTitle.setTextColor(getResources().getColor(R.color.colorText));
                mView.setBackgroundResource(R.drawable.title_icon_01);
                mIvNode.setVisibility(INVISIBLE);
            }
        } else if (myID == treeNode.getValue().getId()) {//选中的节点
            MindMapManager.ResIdHolder resId = MindMapManager.getResId(treeNode);
            // bgIndex is the raw sibling or branch position, so the highlight background cycles
            // through branches the same way as the normal one.
            int index = resId.getBgIndex();
            int color = getResources().getColor(resId.getColorId());
            mView.setBackgroundResource(mBgIds[index % mBgIds.length]);
            mTvNodeTitle.setTextColor(getResources().getColor(R.color.white));
            mIvNode.setVisibility(View.VISIBLE);
            mIvNode.setImageResource(R.mipmap.title_serial_06);
            // The holder's index is zero-based, so it is shown plus one.
            mTvIndex.setText(String.valueOf(resId.getIndex() + 1));

            if (treeNode.getParentNode().getParentNode() == null) {//一级节点

                // The existing layout params are changed and then set back so the 50dp size takes
                // effect.
                ViewGroup.LayoutParams layoutParams = mIvNode.getLayoutParams();
                layoutParams.height = UnitConverter.dp2px(getContext(), 50);
                layoutParams.width = UnitConverter.dp2px(getContext(), 50);
                mIvNode.setImageResource(R.mipmap.title_guide_icon_06);
                mTvIndex.setVisibility(View.VISIBLE);
                mIvNode.setLayoutParams(layoutParams);
                mTvIndex.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            MindMapManager.ResIdHolder resId = MindMapManager.getResId(treeNode);
            // Non-matching nodes use the branch background directly and color the title and index
            // with the branch line color.
            mView.setBackgroundResource(resId.getBgId());
            int color = getResources().getColor(resId.getColorId());
            mTvNodeTitle.setTextColor(color);
            mIvNode.setVisibility(View.VISIBLE);
            mIvNode.setImageResource(resId.getPicId());
            mTvIndex.setText(String.valueOf(resId.getIndex() + 1));


            if (treeNode.getParentNode().getParentNode() == null) {//一级节点

                ViewGroup.LayoutParams layoutParams = mIvNode.getLayoutParams();
                layoutParams.height = UnitConverter.dp2px(getContext(), 50);
                layoutParams.width = UnitConverter.dp2px(getContext(), 50);

                mTvIndex.setVisibility(View.VISIBLE);
                mIvNode.setLayoutParams(layoutParams);
                mTvIndex.setTextColor(color);
            }
        }
        // The title is set last on every path, from the bound value's name.
        mTvNodeTitle.setText(treeNode.getValue().getName());
    }

}
