/*
 * TextView that shows a fixed placeholder instead of null, while passing any other text, including
 * an empty string, through unchanged.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**当text为null时
 * 用文字"未知"代替*/
public class ReplaceNullTextView extends TextView {

    private static final String TAG = ReplaceNullTextView.class.getSimpleName();

    public ReplaceNullTextView(Context context) {
        super(context);
    }

    public ReplaceNullTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplaceNullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Overriding this two-argument setText also catches calls to setText(CharSequence),
        // because TextView routes them here with its current buffer type.
        if (text ==null) {
            super.setText("未知",type);
        }else{
            super.setText(text, type);
        }
    }
}
