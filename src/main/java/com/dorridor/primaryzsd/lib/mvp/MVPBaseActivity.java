/*
 * Activity base that owns one presenter of type P. It creates the presenter in onCreate and then
 * runs loadDataWithP in place of BaseActivity's loadData. On destroy it cancels the presenter,
 * detaches its view and drops the reference.
 */
package com.dorridor.primaryzsd.lib.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorridor.primaryzsd.lib.base.BaseActivity;

/**
 * 基于MVP的BaseActivity
 *
 * @param <P> MVP中的Presenter
 */
public abstract class MVPBaseActivity<P extends MVPBasePresenter> extends BaseActivity {

    private P mP;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mP = createPresenter(); // 实例化mP
        try {
            // Exceptions from loadDataWithP are caught and printed, so a loading failure does not
            // abort onCreate.
            loadDataWithP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MVPBaseActivity中不使用,改用loadDataWithP()
     */
    @Override
    protected final void loadData() {
    }

    /**
     * 加载数据,此时Presenter已创建
     */

    protected abstract void loadDataWithP();


    @NonNull
    public abstract P createPresenter();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 获取MVP中的P对象
     *
     * @return
     */
    public P getPresenter() {
        // While mP is null, before onCreate or after onDestroy, each call returns a fresh
        // presenter that is never stored, so it is never cancelled or detached.
        return mP == null ? createPresenter() : mP;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mP != null) {
            // Work is cancelled first, then the view is released, and clearing mP makes later
            // getPresenter calls build a new presenter.
            mP.cancel();
            mP.detachView();
            mP = null;
        }
    }
}
