/*
 * Reuses the exercise-collection child row and changes only what a tap opens. The row remembers
 * the section last bound to it and, on tap, starts the collected-topic screen for that section
 * with favType "1".
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.content.Intent;
import android.view.View;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.CollectTopicActivity;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicSectionName;

/**
 * 收藏例题可伸缩适配器的二级适配器: 同收藏习题, 打开的收藏类型为 "1"
 */
public class CollectExampleTopicItemExpandAdapter extends CollectExerciseTopicItemExpandAdapter {
    /**
     * Updated on every rebind, so a recycled row always opens the section it currently shows.
     */
    private CollectTopicSectionName mSection;

    @Override
    public void onBindViews(final View root) {
        super.onBindViews(root);
        // Set after super.onBindViews, so it replaces any listener the parent put on this view.
        root.findViewById(R.id.item_complete_child_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(root.getContext(), CollectTopicActivity.class);
                intent.putExtra("courseid", mSection.getId());
                intent.putExtra("favType", "1");
                root.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        if (model instanceof CollectTopicSectionName) {
            mSection = (CollectTopicSectionName) model;
        }
    }
}
