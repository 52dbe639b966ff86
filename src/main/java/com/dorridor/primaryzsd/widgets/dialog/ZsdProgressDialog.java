/*
 * Loading dialog that shows a spinning image with a message and implements ProgressInterface.
 * onCreate inflates the layout, caches both views and makes the window background transparent.
 * showProgress then shows the dialog, writes the stored message and starts the loading animation,
 * while hideProgress, dismissProgress and cancelling each stop that animation. A message set
 * through setMessage appears only on the next showProgress; changeMessage updates the visible text
 * at once.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

public class ZsdProgressDialog extends Dialog implements ProgressInterface {

    private static final String TAG = ZsdProgressDialog.class.getSimpleName();

    // 默认显示的消息
    private String mMessage = "加载中...";
    // 消息显示组件
    private TextView mTvMessage;
    /**
     * Both views stay null until onCreate runs on the first show.
     */
    private ImageView mImageView;

    public ZsdProgressDialog(Context context) {
        super(context);
    }

    public ZsdProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        mImageView = (ImageView) findViewById(R.id.iv_loading);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        // Cancelling with the back key or an outside touch bypasses dismissProgress, so this
        // listener stops the animation on that path.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    mImageView.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (getWindow() != null) {
            // A transparent window lets only the layout's own background show around the spinner.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    /**
     * 显示 ProgressDialog
     */
    @Override
    public void showProgress() {
        // show comes first because the first show runs onCreate, which assigns mTvMessage and
        // mImageView; in the other order, both would be null on the first call.
        show();
        try {
            mTvMessage.setText(mMessage);
            // The cast needs R.anim.loading to have a set as its root; otherwise the exception is
            // caught and printed, and the text is shown with no animation.
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.loading);
            mImageView.startAnimation(animationSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏 ProgressDialog
     */
    @Override
    public void hideProgress() {
        try {
            // hide keeps the dialog and its views, so a later showProgress shows it again with the
            // stored message.
            hide();
            mImageView.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消掉 ProgressDialog
     */
    @Override
    public void dismissProgress() {
        // If the dialog is not showing, this does nothing.
        if (isShowing()) {
            dismiss();
            if (null != mImageView) {
                mImageView.clearAnimation();
            }
        }
    }

    /**
     * 设置显示的消息
     *
     * @param message 默认显示的消息
     */
    @Override
    public void setMessage(String message) {
        // Only stored; text already on screen stays until the next showProgress.
        mMessage = message;
    }

    /**
     * 改变 ProgressDialog 的显示消息
     *
     * @param newMessage 新的消息文字
     */
    @Override
    public void changeMessage(String newMessage) {
        // mTvMessage is null before the first show, so a change made then is dropped.
        if (null != mTvMessage) {
            mTvMessage.setText(newMessage);
        }
    }


    /**
     * 设置进度对话框是否可以被取消
     *
     * @param isCancel true: 可以取消；false: 无法取消
     */
    @Override
    public void setProCancelable(boolean isCancel) {
        // With false, cancelling is blocked, so the cancel listener set in onCreate never runs.
        setCancelable(isCancel);
    }

    /**
     * 设置对话框消失监听器
     *
     * @param onDismissListener 对话框消失监听器
     */
    @Override
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Replaces any dismiss listener set earlier, since the dialog keeps one.
        setOnDismissListener(onDismissListener);
    }


}
