/*
 * Renders the first-level row of the collected-exercise list, with a chapter title and an arrow
 * icon that tracks the open state of its children. The views found in onBindViews are shared by
 * the later callbacks, so binding has to happen before any update. A tap goes to
 * doExpandOrUnexpand in the library base class. onUpdateViews writes the chapter text after
 * calling onExpansionToggled with the current flag, which hides or shows the extra view and
 * animates the arrow.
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
 *收藏习题可伸缩适配器的一级适配器
 */
public class CollectExerciseTopicExpandAdapter extends AbstractExpandableAdapterItem {
    private static final String TAG = CollectExerciseTopicExpandAdapter.class.getSimpleName();
    private TextView TvChapter;
    private ImageView ivExpand;
    /**
     * Shown while collapsed and hidden while expanded, so it appears only under closed groups.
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
        // Called on each bind so that a reused row matches its own item's state rather than the
        // previous occupant's.
        onExpansionToggled(getExpandableListItem().isExpanded());
        // A model of any other type makes this cast throw.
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
            // Example: an expanded row turns the arrow 360 to 180 degrees over 300 ms, and a
            // collapsed row turns it 180 to 360.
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
