/*
 * Renders the middle level of the completed-paper tree, showing a ListBeanX name and an arrow, and
 * opens or closes its children on tap. Rather than using the base toggle, the click handler checks
 * the item itself and then calls collapseView or expandView. onUpdateViews sets the arrow angle at
 * once with no animation, and onExpansionToggled animates only the arrow, because this row has no
 * extra view to hide.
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
 * 收藏试卷的二级可扩展适配器
 */

public class CompletePaperSecondAdapter extends AbstractExpandableAdapterItem {
    private static final String TAG = CompletePaperSecondAdapter.class.getSimpleName();
    private TextView tvName;
    private ImageView ivIcon;

    @Override
    public int getLayoutResId() {
        return R.layout.item_complete_second_adapter;
    }

    @Override
    public void onBindViews(View root) {
        tvName = (TextView) root.findViewById(R.id.item_complete_child_tv_section_name);
        ivIcon = (ImageView) root.findViewById(R.id.item_complete_child_iv_expand);
        View linearLayout = root.findViewById(R.id.item_complete_child_liner);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps when no item is attached or the item has no child list, so there is
                // nothing to toggle.
                if (getExpandableListItem() == null || getExpandableListItem().getChildItemList() == null) {
                    return;
                }
                // Chooses the action from the current flag: an expanded row collapses and a
                // collapsed row expands.
                if (getExpandableListItem().isExpanded()) {
                    collapseView();
                } else {
                    expandView();
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        CompletePaper.ListBeanX listBeanX = (CompletePaper.ListBeanX) model;
        tvName.setText(listBeanX.getName());
        // Snaps the arrow to 180 degrees when expanded, and to 360 when collapsed or when no item
        // is attached, so a rebind shows the correct angle without animating.
        ivIcon.setRotation(getExpandableListItem() != null && getExpandableListItem().isExpanded() ? 180 : 360);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        float fromSize = 0.0f;
        float toSize = 0.0f;
        if (expanded) {
            //如果现在是展开
            fromSize = 360;
            toSize = 180;
        } else {
            //如果现在是关闭状态
            fromSize = 180;
            toSize = 360;
        }
        // Turns the arrow over 300 ms from the opposite angle to the one onUpdateViews would set;
        // for example, expanding animates 360 to 180.
        ObjectAnimator collpaseAnimator = ObjectAnimator.ofFloat(ivIcon, View.ROTATION, fromSize, toSize);
        collpaseAnimator.setDuration(300);
        collpaseAnimator.start();
    }
}
