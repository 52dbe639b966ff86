/*
 * A dialog built from the dlg_checkout layout that the user cannot dismiss with the back key or by
 * tapping outside. The caller wires its buttons.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorridor.primaryzsd.R;

/**
 * 输入校验码后才能播放视频,按钮由调用方设置
 */
public class CheckoutDialog extends Dialog {

    public CheckoutDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 只能通过按钮关闭
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only attached here, so findViewById on this dialog finds its buttons only
        // after show() or create() has run onCreate.
        setContentView(R.layout.dlg_checkout);
    }
}
