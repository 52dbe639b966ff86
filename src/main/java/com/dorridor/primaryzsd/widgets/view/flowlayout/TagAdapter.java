/*
 * Supplies the tag views and data for TagFlowLayout and keeps a set of positions to select when
 * the tags are built. The layout attaches itself through attach(), after which notifyDataChanged
 * and setSelectedList make it rebuild all tags.
 */
package com.dorridor.primaryzsd.widgets.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout的数据: 每条数据生成一个标签, 并记住预先选中的位置
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private final Set<Integer> mSelected = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        // The caller's list is kept as is, so later edits to it show after notifyDataChanged.
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // Arrays.asList is fixed-size; copying it into an ArrayList gives an independent,
        // resizable list.
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 数据变化后重建所有标签
     */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.onDataChanged();
        }
    }

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        // Replaces rather than adds to the previous selection; a null set just clears it. The
        // rebuild triggered below then applies it.
        mSelected.clear();
        if (set != null) {
            mSelected.addAll(set);
        }
        notifyDataChanged();
    }

    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    Set<Integer> getPreSelected() {
        // Returns the live set; TagFlowLayout only reads it.
        return mSelected;
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
