/*
 * A dialog built from the dlg_wifi_tip layout that the user cannot cancel. The caller wires its
 * buttons after the layout is created.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorridor.primaryzsd.R;

/**
 * 非WiFi网络播放视频前的提示,按钮由调用方设置
 */
public class WifiTipDialog extends Dialog {

    public WifiTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 只能通过按钮关闭
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Button views exist only from this point, so the caller's findViewById calls must follow
        // show() or create().
        setContentView(R.layout.dlg_wifi_tip);
    }
}
