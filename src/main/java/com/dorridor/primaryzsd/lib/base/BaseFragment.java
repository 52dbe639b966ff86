/*
 * Base fragment that stores its host when attached, builds its view through fixed hooks, and
 * forwards progress, keyboard and navigation calls to the host, which must be a BaseActivity.
 */
package com.dorridor.primaryzsd.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

/**
 * 所有Fragment的基类
 * onCreateView中依次调用 initVariables(getArguments()) -> 加载getLayoutId()布局 -> initView(rootView) -> loadData()
 * 进度框和页面跳转交给宿主BaseActivity
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context context;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Set on attach, so mActivity and context are null before then. host() casts this value,
        // so a host that is not a BaseActivity throws ClassCastException on the forwarded calls.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflation, so values set in initVariables are ready in
        // initView.
        initVariables(getArguments());
        // attachToRoot is false; the fragment manager adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView(mRootView);
        // Runs each time the view is created, so a fragment whose view is rebuilt from the back
        // stack loads its data again.
        loadData();
        return mRootView;
    }

    public abstract int getLayoutId();

    /**
     * @param bundle setArguments传入的参数
     */
    protected void initVariables(Bundle bundle) {
        // The default hands the bundle, which may be null, to initBundle.
        initBundle(bundle);
    }

    protected void initBundle(Bundle bundle) {
    }

    protected abstract void initView(View view);

    protected abstract void loadData();

    public <T extends View> T findViewById(int id) {
        // Unchecked cast: the type comes from the call site, so a wrong type fails there with
        // ClassCastException. Before onCreateView, mRootView is null.
        return (T) mRootView.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    private BaseActivity host() {
        return (BaseActivity) mActivity;
    }

    public void showProgress(boolean cancelable) {
        host().showProgress(cancelable);
    }

    public void hideProgress() {
        host().hideProgress();
    }

    public void showLoading(boolean cancelable) {
        showProgress(cancelable);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void hideInputMethod() {
        host().hideInputMethod();
    }

    public void showShortToast(CharSequence msg) {
        ToastUtil.showShortToast(msg);
    }

    public void showShortToast(int resId) {
        ToastUtil.showShortToast(resId);
    }

    public void showLongToast(int resId) {
        ToastUtil.showLongToast(resId);
    }

    public void showToast(CharSequence msg) {
        showShortToast(msg);
    }

    public void showToast(int resId) {
        showShortToast(resId);
    }

    public void showMessage(int resId) {
        showShortToast(resId);
    }

    public void setOnClickSolveShake(View view, View.OnClickListener listener) {
        ClickListenerUtil.setOnClickSolveShake(view, listener);
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        setOnClickSolveShake(view, listener);
    }

    public void startActivity(Class<?> cls) {
        // Delegated to the host so that fragments launch through the same Intent and extras
        // handling.
        host().startActivity(cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        host().startActivity(cls, bundle);
    }

    public void openActivity(Class<?> cls) {
        startActivity(cls);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }
}
