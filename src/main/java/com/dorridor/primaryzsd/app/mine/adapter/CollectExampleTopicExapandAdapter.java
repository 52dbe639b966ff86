/*
 * Drives the top-level row of an expandable list of collected topics, showing a chapter name and
 * an arrow that reflects whether the row's children are open. onBindViews must run first, because
 * it looks up every view the other callbacks use and routes row taps to the base class's
 * doExpandOrUnexpand. onUpdateViews fills in the chapter and replays onExpansionToggled with the
 * item's stored flag, which sets the extra view's visibility and animates the arrow.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavio.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;

/**
 * 收藏题目的示例可伸缩适配器
 */
public class CollectExampleTopicExapandAdapter extends AbstractExpandableAdapterItem {
    private TextView TvChapter;
    private ImageView ivExpand;
    /**
     * Visible only while the row is collapsed; it is set to GONE whenever the row is expanded.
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
        // Re-applies the stored expanded state on every rebind, so a recycled row never keeps
        // another row's arrow angle or view visibility; this also replays the 300 ms animation.
        onExpansionToggled(getExpandableListItem().isExpanded());
        // The model must be a CollectTopicChapterName, or the cast throws ClassCastException.
        CollectTopicChapterName topicChapterName = (CollectTopicChapterName) model;
        TvChapter.setText(topicChapterName.getChapter());
    }

    @Override
    public void onExpansionToggled(boolean expaned) {
        float fromSize = 0.0f;
        float toSize = 0.0f;
        if (expaned) {
            //如果现在是展开
            view.setVisibility(View.GONE);
            // Expanded rotates the arrow from 360 to 180 degrees; collapsed rotates it back from
            // 180 to 360, which looks the same as 0.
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
