/*
 * Renders the top level of the tree of collected papers: the paper name plus an arrow that
 * animates open and closed. onBindViews must run before the other callbacks, because it sets the
 * views they use and sends row taps to the base class's doExpandOrUnexpand. On each update,
 * onExpansionToggled is applied with the item's stored flag before the CompletePaper name is
 * written. Expanding hides the extra view and rotates the arrow to 180 degrees; collapsing shows
 * the view and rotates it back to 360.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavio.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.CompletePaper;

/**
 * 收藏试卷的一级可扩展适配器
 */

public class CompletePaperFirstAdapter extends AbstractExpandableAdapterItem {
    private TextView TvChapter;
    private ImageView ivExpand;
    /**
     * Visible only in the collapsed state.
     */
    private View view;

    @Override
    public int getLayoutResId() {
        return R.layout.item_complete_topic_exand_adapter;
    }

    @Override
    public void onBindViews(View root) {
        View linearLayout = root.findViewById(R.id.item_expand_complete_Topic_liner);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doExpandOrUnexpand();
            }
        });
       view = root.findViewById(R.id.item_expand_complete_Topic_view);
        TvChapter = (TextView) root.findViewById(R.id.item_expand_complete_Topic_tv_chapter_name);
        ivExpand = (ImageView) root.findViewById(R.id.item_expand_complete_Topic_iv_expand);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        // Restores arrow angle and view visibility from the item's flag so recycled rows stay
        // consistent, and replays the rotation each time.
        onExpansionToggled(getExpandableListItem().isExpanded());
        // Requires a CompletePaper model, or the cast fails with ClassCastException.
        CompletePaper completePaper = (CompletePaper) model;
        TvChapter.setText(completePaper.getName());
    }

    @Override
    public void onExpansionToggled(boolean expaned) {
        float fromSize = 0.0f;
        float toSize = 0.0f;
        if (expaned) {
            //如果现在是展开
            view.setVisibility(View.GONE);
            // Expanded goes 360 to 180 degrees over 300 ms, and collapsed goes 180 to 360.
            fromSize = 360;
            toSize = 180;
        } else {
            //如果现在是关闭状态
            view.setVisibility(View.VISIBLE);
            fromSize = 180;
            toSize = 360;
        }
        ObjectAnimator collpaseAnimator = ObjectAnimator.ofFloat(ivExpand, View.ROTATION, fromSize, toSize);
        collpaseAnimator.setDuration(300);
        collpaseAnimator.start();
    }
}
