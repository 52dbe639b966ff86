/*
 * A RecyclerView that shows or hides a separate empty view according to its adapter's item count.
 * An observer registered on the current adapter re-checks the count on change, insert and remove.
 * Setting the adapter or the empty view also triggers a check, so the two can be set in either
 * order.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 适配器没有数据时显示空视图的RecyclerView
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View mEmptyView;

    /**
     * Only these three events are observed. Moves and in-place item updates do not change the item
     * count.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so that its later changes no longer toggle this view's
        // empty view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView != null) {
            // No adapter counts as empty. For example, setEmptyView before setAdapter shows the
            // empty view until items arrive.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
