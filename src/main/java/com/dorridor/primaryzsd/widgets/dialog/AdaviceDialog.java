/*
 * Dialog with a gallery-pick row and a cancel row. Tapping either row closes the dialog, and only
 * the gallery row first calls onPickPic on the listener stored by setOnPictureListener. Until a
 * listener is set, every tap only dismisses.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorridor.primaryzsd.R;

/**
 * 描述：从相册选择图片弹窗
 */
public class AdaviceDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = AdaviceDialog.class.getSimpleName();

    private AppCompatActivity mActivity;
    private OnPictureListener mOnPictureListener;

    public AdaviceDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor keeps the activity reference, and only when the context is an
     * AppCompatActivity; the other constructors leave mActivity null.
     */
    public AdaviceDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    protected AdaviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advice_dialog);

        // These lookups run after setContentView so that the rows exist; if either id is missing
        // from the layout, findViewById returns null and this line throws.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_pick_from_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel row has no case, so it falls through to dismiss, just as every tap does when
        // no listener is set.
        if (mOnPictureListener != null) {
            switch (v.getId()) {
                case R.id.tv_pick_from_gallery:
                    mOnPictureListener.onPickPic();
                    break;
            }
        }
        // The callback runs before dismiss, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

    /**
     * 回调监听
     */
    public interface OnPictureListener {
        void onPickPic();
    }

    /**
     * 设置回调监听
     */
    public void setOnPictureListener(OnPictureListener onPictureListener) {
        mOnPictureListener = onPictureListener;
    }
}
