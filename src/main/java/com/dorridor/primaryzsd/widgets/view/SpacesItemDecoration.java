/*
 * Adds space pixels to the left, right and bottom of every item, plus above the first one.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表条目间距: 左右下各留space像素, 第一条上方也留space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        // Only bottoms add space between items, so with space 16 adjacent items sit 16 pixels
        // apart. A view being removed gets position -1 and therefore no top gap.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? mSpace : 0;
    }
}
