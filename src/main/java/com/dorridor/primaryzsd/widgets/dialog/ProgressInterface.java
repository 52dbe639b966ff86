package com.dorridor.primaryzsd.widgets.dialog;

import android.content.DialogInterface;

/**
 * hide keeps the dialog so it can be shown again, while dismiss removes it. setMessage affects the
 * next show; changeMessage changes the visible text.
 */
public interface ProgressInterface {

    String TAG = ProgressInterface.class.getSimpleName();

    /**
     * 显示ProgressDialog
     */
    void showProgress();

    /**
     * 隐藏ProgressDialog
     */
    void hideProgress();

    /**
     * 取消掉ProgressDialog
     */
    void dismissProgress();

    /**
     * 设置默认显示的消息文字
     *
     * @param message 默认显示的消息
     */
    void setMessage(String message);

    /**
     * 改变ProgressDialog显示的消息
     *
     * @param newMessage 新的消息文字
     */
    void changeMessage(String newMessage);

    /**
     * 设置进度对话框是否可以被取消
     *
     * @param isCancel true: 可以取消；false: 无法取消
     */
    void setProCancelable(boolean isCancel);

    /**
     * 设置对话框消失监听器
     *
     * @param onDismissListener 对话框消失监听器
     */
    void setDismissListener(DialogInterface.OnDismissListener onDismissListener);
}
