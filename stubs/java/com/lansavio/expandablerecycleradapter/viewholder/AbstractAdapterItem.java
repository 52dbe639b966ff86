// Stand-in for the com.lansavio expandable RecyclerView adapter (not served by any registry here): the view of one row type.
package com.lansavio.expandablerecycleradapter.viewholder;

import android.view.View;

public abstract class AbstractAdapterItem<T> {

    public abstract int getLayoutResId();

    /** 布局创建后调用一次 */
    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    /** 每次绑定数据时调用 */
    public abstract void onUpdateViews(T model, int position);
}
