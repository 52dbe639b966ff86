/*
 * A dialog built from the dlg_confirm layout whose cancel button dismisses it. The caller supplies
 * the confirm action. The message text can only be set once the layout exists.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

/**
 * 权限到期提示,tv_confirm由调用方设置,取消直接关闭
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_confirm);
        // Only cancel is wired here. dismiss() hides the dialog without destroying it, so the same
        // instance can be shown again with a new message through setMessage.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * show()之后调用
     */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_message)).setText(message);
    }
}
