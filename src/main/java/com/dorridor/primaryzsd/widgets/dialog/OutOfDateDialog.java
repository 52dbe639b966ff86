/*
 * Non-cancelable notice dialog whose message is written by setMsg. Once created, it stores itself
 * in the static instance field, and it also exposes a static list of TextBookBean. Only the theme
 * constructor blocks cancelling.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;

import java.util.List;

/**
 * 描述：过期提示框
 */
public class OutOfDateDialog extends Dialog {
    public static OutOfDateDialog instance;
    public static List<TextBookBean> sBeanList;
    private static final String TAG = OutOfDateDialog.class.getSimpleName();



    public OutOfDateDialog(Context context) {
        super(context);
    }

    public OutOfDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The back key and outside touches can't close this dialog; only code that dismisses it
        // can.
        setCancelable(false);
    }

    protected OutOfDateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_outofdate);
        // Holds the most recently created dialog and is not cleared here, so it can still point at
        // a dismissed one.
        instance = this;

    }

    public void setMsg(String content) {
        // Before onCreate has set the layout, this lookup returns null and the text is dropped
        // without notice.
        TextView tvMsg = (TextView) findViewById(R.id.tv_outofdate);
        if (tvMsg != null) {
            tvMsg.setText(content);
        }
    }
}
