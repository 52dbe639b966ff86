/*
 * Builds one child per adapter item and keeps at most one selected position. onDataChanged, run
 * from setAdapter or the adapter's notifyDataChanged, removes every tag, recreates them, wires
 * each to select its position on click, then applies the adapter's preselected positions.
 */
package com.dorridor.primaryzsd.widgets.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局(单选): 点击一个标签即选中它, 其余标签取消选中
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> mAdapter;
    private OnSelectListener mOnSelectListener;
    private final Set<Integer> mSelected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        // adapter must be non-null; attaching lets later adapter changes call back into
        // onDataChanged.
        adapter.attach(this);
        onDataChanged();
    }

    public Set<Integer> getSelectedList() {
        // A copy, so listeners cannot change the internal set.
        return new HashSet<>(mSelected);
    }

    void onDataChanged() {
        removeAllViews();
        // Selection from the previous build is dropped; only the adapter's preselected positions
        // carry over.
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = createTag(mAdapter, i);
            // A final copy of the loop index is captured by the click listener.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelected(getSelectedList());
                    }
                }
            });
            addView(tag);
        }
        // select clears the set each time, so with several preselected positions only the last one
        // the HashSet yields stays selected; positions past the last tag are skipped.
        for (int pos : mAdapter.getPreSelected()) {
            if (pos < getChildCount()) {
                select(pos);
            }
        }
    }

    private <T> View createTag(TagAdapter<T> adapter, int position) {
        // The generic helper ties the wildcard adapter's item type to getView's parameter type.
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void select(int position) {
        mSelected.clear();
        mSelected.add(position);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child's selected state is reset, so only the tag at position shows as
            // selected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
