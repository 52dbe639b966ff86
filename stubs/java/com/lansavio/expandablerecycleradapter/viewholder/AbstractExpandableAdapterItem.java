// Stand-in for the com.lansavio expandable RecyclerView adapter (not served by any registry here): the row of an expandable item; expanding shows its
// children (and their expanded children) right below it.
package com.lansavio.expandablerecycleradapter.viewholder;

import com.lansavio.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.lansavio.expandablerecycleradapter.model.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {

    private BaseExpandableAdapter mAdapter;
    private ExpandableListItem mExpandableListItem;

    public void setAdapter(BaseExpandableAdapter adapter) {
        mAdapter = adapter;
    }

    public ExpandableListItem getExpandableListItem() {
        return mExpandableListItem;
    }

    public abstract void onExpansionToggled(boolean expanded);

    public void doExpandOrUnexpand() {
        if (mExpandableListItem.isExpanded()) {
            collapseView();
        } else {
            expandView();
        }
    }

    public void expandView() {
        mAdapter.setExpanded(mExpandableListItem, true);
        onExpansionToggled(true);
    }

    public void collapseView() {
        mAdapter.setExpanded(mExpandableListItem, false);
        onExpansionToggled(false);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        mExpandableListItem = (ExpandableListItem) model;
    }
}
