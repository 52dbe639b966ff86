/*
 * Fragment base that creates its presenter at the start of onCreateView, before the base class
 * builds the view. In onDestroy it cancels the presenter, detaches its view and clears the field.
 */
package com.dorridor.primaryzsd.lib.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridor.primaryzsd.lib.base.BaseFragment;

/**
 * 基于MVP的BaseFragment
 * 只需要加泛型,实现方法createPresenter()即可
 *
 * @param <P> MVP中的Presenter
 */
public abstract class MVPBaseFragment<P extends MVPBasePresenter> extends BaseFragment {

    private P mP;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mP=createPresenter(); // 先实例化mP,再创建视图
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @NonNull
    public abstract P createPresenter();

    /**
     * 获取MVP中的P对象
     *
     * @return
     */
    public P getPresenter() {
        // Unlike the activity version, this returns null before onCreateView and after onDestroy
        // rather than creating a presenter.
        return mP;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mP != null) {
            mP.cancel();
            mP.detachView();
            mP = null;
        }
    }
}
