/*
 * Lets a subclass supply only convert, which bindData forwards to unchanged, so each row is filled
 * by convert with the recycled holder, the item and its position.
 */
package com.dorridor.primaryzsd.lib.base;

import java.util.List;

/**
 * 与ListBaseAdapter相同,子类实现convert
 */
public abstract class CommonAdapter<T> extends ListBaseAdapter<T> {

    public CommonAdapter(List<T> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    protected void bindData(ViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
