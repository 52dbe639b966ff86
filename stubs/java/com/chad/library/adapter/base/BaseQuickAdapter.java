// Stand-in for BaseRecyclerViewAdapterHelper 2.0 (not served by any registry here): RecyclerView adapter over a list; convert() binds
// each item.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;

    public BaseQuickAdapter(List<T> data) {
        // A null list is kept, so getItemCount then throws; the library puts an empty list in its
        // place.
        mData = data;
    }

    /** 该类型条目的布局 */
    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(BaseViewHolder helper, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
