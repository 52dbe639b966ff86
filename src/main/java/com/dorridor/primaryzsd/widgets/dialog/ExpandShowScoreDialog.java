/*
 * A dialog showing the dlg_expand_show_score layout, with its buttons left to the caller.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorridor.primaryzsd.R;

/**
 * 闯关得分,按钮由调用方设置
 */
public class ExpandShowScoreDialog extends Dialog {

    public ExpandShowScoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's views can only be looked up once onCreate has run inside show() or
        // create().
        setContentView(R.layout.dlg_expand_show_score);
    }
}
