/*
 * Renders a second-level section row in the collected-exercise list and opens CollectTopicActivity
 * for that section when tapped. onUpdateViews remembers the bound CollectTopicSectionName, and the
 * click handler reads its id, so a tap depends on a matching model having been bound first. Models
 * of any other type are ignored, which leaves the previous text and section in place.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lansavio.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.CollectTopicActivity;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicSectionName;

/**
 *收藏习题可伸缩适配器的二级适配器
 */
public class CollectExerciseTopicItemExpandAdapter extends AbstractAdapterItem {
    private static final String TAG = CollectExerciseTopicItemExpandAdapter.class.getSimpleName();
    private TextView tvSectionName;
    /**
     * Set only by onUpdateViews, and read later by the click listener to build the intent.
     */
    private CollectTopicSectionName topicSectionName;


    @Override
    public int getLayoutResId() {
        return R.layout.item_complete_topic_child_expand_adapter;
    }

    @Override
    public void onBindViews(final View root) {
        tvSectionName = (TextView) root.findViewById(R.id.item_complete_child_tv_section_name);
        View linearLayout = root.findViewById(R.id.item_complete_child_liner);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(root.getContext(), CollectTopicActivity.class);
                // Passes the section id under "courseid" together with the fixed favType "2".
                intent.putExtra("courseid", topicSectionName.getId());
                intent.putExtra("favType", "2");
                root.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // A non-matching model leaves both the stored section and the displayed name unchanged.
        if (model instanceof CollectTopicSectionName) {
            topicSectionName = (CollectTopicSectionName) model;
            tvSectionName.setText(topicSectionName.getName());
        }
    }

}
