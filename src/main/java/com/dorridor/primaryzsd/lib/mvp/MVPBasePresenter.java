/*
 * Presenter base that holds its view from construction until detachView. The cancel method from
 * Cancelable is left to subclasses.
 */
package com.dorridor.primaryzsd.lib.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

/**
 * mvp中的p层
 *
 * @param <V> mvp中的v层
 */
public abstract class MVPBasePresenter<V extends MVPBaseView> implements Cancelable {


    private V v;

    @UiThread
    public MVPBasePresenter(@NonNull V v) {
        this.v = v;
    }

    @UiThread
    public V getView() {
        return v;
    }

    @UiThread
    public boolean isViewAttached() {
        // Becomes false after detachView, from which point getView returns null.
        return v != null;
    }

    @UiThread
    public void detachView() {
        if (v != null)
            v = null;
    }
}
