/*
 * Base activity that registers each instance in the application's activity map for its lifetime,
 * runs the setup hooks in order during onCreate, owns one lazily created progress dialog, and
 * hides the soft keyboard on taps outside the focused text field. Most public helpers are aliases
 * that forward to one implementation, so behavior changes belong in showProgress, hideProgress,
 * setOnClickSolveShake and startActivity(Class, Bundle).
 */
package com.dorridor.primaryzsd.lib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;
import com.dorridor.primaryzsd.lib.mvp.BasePresenter;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.dialog.ZsdProgressDialog;

/**
 * 所有Activity的基类
 * onCreate中依次调用 initVariables() -> initView(savedInstanceState) -> loadData()
 * initViews/onLazyLoad 等是另一套命名,作用相同
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String DEFAULT_PROGRESS_MSG = "加载中...";

    private ZsdProgressDialog mProgressDialog;
    // 点击输入框以外的地方时是否收起软键盘
    private boolean mNeedHideKeyboard = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the hooks run; a second live instance of the same class replaces the
        // first under the same key.
        PrimaryZSDApplication.sActivities.put(getClass().getName(), this);
        // The hooks run after super.onCreate, so the intent is available in initVariables, and
        // views set up in initView exist by the time loadData runs.
        initVariables();
        initView(savedInstanceState);
        loadData();
    }

    /**
     * 初始化变量,如intent中的参数
     */
    protected void initVariables() {
    }

    /**
     * 初始化控件
     */
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The default forwards to initViews, so a subclass that overrides initView without calling
        // super leaves initViews unused.
        initViews(savedInstanceState);
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Same forwarding for onLazyLoad, which runs synchronously inside onCreate rather than
        // later.
        onLazyLoad();
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void onLazyLoad() {
    }

    /**
     * 基类不持有Presenter,由MVPBaseActivity.createPresenter()创建
     */
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String key = getClass().getName();
        // Removes only its own entry: if an older instance of this class is destroyed after a
        // newer one has registered, the newer entry survives.
        if (PrimaryZSDApplication.sActivities.get(key) == this) {
            PrimaryZSDApplication.sActivities.remove(key);
        }
        if (mProgressDialog != null) {
            // Dismissed here so the dialog is not left attached to a window that is going away.
            mProgressDialog.dismissProgress();
        }
    }

    public void showProgress(boolean cancelable) {
        showProgress(cancelable, DEFAULT_PROGRESS_MSG);
    }

    public void showProgress(boolean cancelable, String msg) {
        if (mProgressDialog == null) {
            // Created on first use and then reused; cancelable and message are applied on every
            // call, so each call can change them.
            mProgressDialog = new ZsdProgressDialog(this, R.style.ConfirmDialog);
        }
        mProgressDialog.setProCancelable(cancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.showProgress();
    }

    public void changeProgressMsg(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.changeMessage(msg);
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.hideProgress();
        }
    }

    public void showLoading(boolean cancelable) {
        showProgress(cancelable);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void dismissLoading() {
        // Only hides, like hideLoading; the dialog object is kept for reuse and dismissed in
        // onDestroy.
        hideProgress();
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

    /**
     * 防抖点击
     */
    public void setOnClickSolveShake(View view, View.OnClickListener listener) {
        ClickListenerUtil.setOnClickSolveShake(view, listener);
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        setOnClickSolveShake(view, listener);
    }

    public void bindClick(View view, View.OnClickListener listener) {
        setOnClickSolveShake(view, listener);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle just starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        startActivity(cls);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }

    /**
     * 全屏,需在setContentView之前调用
     */
    public void requestFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void needHideKeyboard(boolean need) {
        // With false, dispatchTouchEvent never hides the keyboard for this activity.
        mNeedHideKeyboard = need;
    }

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 按下的位置不在当前获得焦点的输入框内时收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a drag that starts inside the field never hides the
        // keyboard.
        if (mNeedHideKeyboard && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                int[] location = new int[2];
                focus.getLocationInWindow(location);
                float x = ev.getX();
                float y = ev.getY();
                // Edges count as inside. Example: for a field at (100, 200) sized 300x80, a tap at
                // (150, 250) keeps the keyboard, but one at (50, 220) hides it, since 50 < 100.
                if (x < location[0] || x > location[0] + focus.getWidth()
                        || y < location[1] || y > location[1] + focus.getHeight()) {
                    hideInputMethod();
                }
            }
        }
        // Always forwarded, so hiding the keyboard never consumes the tap.
        return super.dispatchTouchEvent(ev);
    }
}
