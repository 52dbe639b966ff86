/*
 * An ImageView forced square so that three fit across the window. Each constructor computes the
 * side length once, and onMeasure writes it into both layout dimensions.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorridor.primaryzsd.lib.util.PhoneUtil;

/**
 * Description: 自定义答案控件，1比1
 */
public class ExamAnswerImageView extends ImageView {
    int width = 140;

    public ExamAnswerImageView(Context context) {
        super(context);
        // Side = (window width − 4 × 15 dp) / 3, so four 15 dp gaps surround three cells. For
        // example, with a 1080 px window and dipToPixel(15) returning 45, the side is (1080 − 180)
        // / 3 = 300 px. The initial 140 is always overwritten here.
        width=(PhoneUtil.getWindowWidth(context)- PhoneUtil.dipToPixel(15f,context)*4)/3;
    }

    public ExamAnswerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        width=(PhoneUtil.getWindowWidth(context)- PhoneUtil.dipToPixel(15f,context)*4)/3;
    }

    public ExamAnswerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        width=(PhoneUtil.getWindowWidth(context)- PhoneUtil.dipToPixel(15f,context)*4)/3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast requires a RelativeLayout parent, and any other parent throws
        // ClassCastException. setLayoutParams requests another layout, so the new size applies on
        // the next pass, not the one just measured.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = width;
        params.width = width;
        setLayoutParams(params);
    }
}
