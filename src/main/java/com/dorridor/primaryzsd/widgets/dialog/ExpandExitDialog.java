package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorridor.primaryzsd.R;

/**
 * 闯关答题退出/交卷确认,按钮由调用方设置
 */
public class ExpandExitDialog extends Dialog {

    /**
     * The caller wires the buttons after the layout exists, once show() has run onCreate.
     */
    public ExpandExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before this runs, findViewById returns null, so button lookups must come after show() or
        // create().
        setContentView(R.layout.dlg_expand_exit);
    }
}
