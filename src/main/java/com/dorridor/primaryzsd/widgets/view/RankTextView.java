/*
 * TextView that picks its font size from the length of the text it receives: up to 3 characters
 * gets 18 and longer text gets 15, so "999" gets 18 and "1000" gets 15.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**动态设置tv的字体大小,3位以内(即999以内)为18,否则为15*/
public class RankTextView extends TextView {

    private static final String TAG = RankTextView.class.getSimpleName();

    public RankTextView(Context context) {
        super(context);
    }

    public RankTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or whitespace-only text leaves the previous size in place; the length check counts
        // untrimmed characters, so " 12" counts as 3.
        if (text != null && !TextUtils.isEmpty(text.toString().trim())) {
            if (text.length() <= 3) {//当在999以内,字体为18
                setTextSize(18f);
            } else {
                setTextSize(15f);
            }
        }
        super.setText(text, type);
    }
}
