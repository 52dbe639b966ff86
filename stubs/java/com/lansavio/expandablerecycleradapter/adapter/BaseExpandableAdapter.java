// Stand-in for the com.lansavio expandable RecyclerView adapter (not served by any registry here): a RecyclerView adapter over a list of items; the rows are
// the items plus the children of every expanded item, recomputed from the list whenever the adapter is asked.
package com.lansavio.expandablerecycleradapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavio.expandablerecycleradapter.model.ExpandableListItem;
import com.lansavio.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.lansavio.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> mDataList;
    /** 当前显示的行 */
    private final List<Object> mRows = new ArrayList<>();
    /** getItemViewType(Object) 的返回值, 下标即 RecyclerView 的 viewType */
    private final List<Object> mTypes = new ArrayList<>();

    public BaseExpandableAdapter(List data) {
        mDataList = data;
    }

    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    public Object getItemViewType(Object t) {
        return -1;
    }

    /** 展开或收起 item, 插入或移除它下面的行 */
    public void setExpanded(ExpandableListItem item, boolean expanded) {
        int before = getItemCount();
        int position = mRows.indexOf(item);
        item.setExpanded(expanded);
        int after = getItemCount();
        if (after > before) {
            notifyItemRangeInserted(position + 1, after - before);
        } else if (after < before) {
            notifyItemRangeRemoved(position + 1, before - after);
        }
    }

    @Override
    public int getItemCount() {
        mRows.clear();
        addRows(mDataList);
        return mRows.size();
    }

    private void addRows(List<?> items) {
        if (items == null) return;
        for (Object item : items) {
            mRows.add(item);
            if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded()) {
                addRows(((ExpandableListItem) item).getChildItemList());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mRows.get(position));
        if (!mTypes.contains(type)) mTypes.add(type);
        return mTypes.indexOf(type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(mTypes.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        if (item instanceof AbstractExpandableAdapterItem) ((AbstractExpandableAdapterItem) item).setAdapter(this);
        item.onBindViews(root);
        item.onSetViews();
        return new ItemHolder(root, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).mItem.onUpdateViews(mRows.get(position), position);
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        final AbstractAdapterItem<Object> mItem;

        ItemHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            mItem = item;
        }
    }
}
