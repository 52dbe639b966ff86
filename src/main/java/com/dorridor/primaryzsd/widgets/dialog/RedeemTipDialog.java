/*
 * A dialog built from the dlg_redeem_tip layout whose cancel button dismisses it. setTitle is
 * overridden so the title goes into the layout's own text view rather than into the window title.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

/**
 * 提示去兑换权限,tv_confirm由调用方设置,取消直接关闭
 */
public class RedeemTipDialog extends Dialog {

    public RedeemTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_redeem_tip);
        // Only cancel is wired. The confirm view is looked up and given a listener by the caller
        // after show(), because before onCreate the lookup returns null.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 标题显示在布局的tv_title中,show()之后调用
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
