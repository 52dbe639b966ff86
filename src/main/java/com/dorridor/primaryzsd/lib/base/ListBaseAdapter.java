/*
 * Backs a ListView or GridView with a list of items that all use one layout. getView inflates a
 * row only when no recycled view is offered, keeps a ViewHolder on the row's tag and hands it to
 * the subclass's bindData. update swaps in a whole new list and add appends to the current one,
 * and both call notifyDataSetChanged so the list redraws.
 */
package com.dorridor.primaryzsd.lib.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView的通用适配器,每一项使用同一个布局
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected List<T> mData;
    private int mLayoutId;

    public ListBaseAdapter(List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to an item across update or add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout's own LayoutParams apply
            // without adding the row to the parent here; the holder stored on the tag is what
            // later recycled calls read back.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void bindData(ViewHolder holder, T item, int position);

    /**
     * 替换全部数据
     */
    public void update(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 追加数据(加载更多)
     */
    public void add(List<T> data) {
        // Appending when no list was ever set starts a new ArrayList instead.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        /**
         * Caches each looked-up child by id, so findViewById runs once per id per row; an id that
         * is not found caches null and is searched again on the next call.
         */
        private SparseArray<View> mViews = new SparseArray<>();
        private View mConvertView;

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            // Unchecked cast: the type the caller expects must match the view with that id,
            // otherwise the ClassCastException shows up at the call site.
            return (V) view;
        }
    }
}
