/*
 * Adds nothing to MVPBasePresenter; the view passed in goes straight to its constructor.
 */
package com.dorridor.primaryzsd.lib.mvp;

import android.support.annotation.NonNull;

/**
 * 产品一、二页面的Presenter基类
 */
public abstract class BasePresenter<V extends MVPBaseView> extends MVPBasePresenter<V> {

    public BasePresenter(@NonNull V v) {
        super(v);
    }
}
