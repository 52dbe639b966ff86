/*
 * TextView that masks phone numbers: text accepted by MobileNumTool.isPhoneLegal has its
 * characters at indices 3 to 6 replaced by four asterisks, and anything else is shown as given.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorridor.primaryzsd.lib.util.MobileNumTool;

/**当text为手机号码时
 * 将中间4位替换为*显示*/
public class ReplacePhoneTextView extends TextView{

    private static final String TAG = ReplacePhoneTextView.class.getSimpleName();

    public ReplacePhoneTextView(Context context) {
        super(context);
    }

    public ReplacePhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplacePhoneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && MobileNumTool.isPhoneLegal(text.toString())) {
            StringBuilder builder = new StringBuilder(text);
            // The end index 7 is exclusive, so an accepted 11-character number keeps its first 3
            // and last 4 characters; the accepted text must be at least 3 characters long, or
            // replace throws.
            builder.replace(3, 7, "****");
            super.setText(builder, type);
        }else{
            super.setText(text, type);
        }
    }
}
