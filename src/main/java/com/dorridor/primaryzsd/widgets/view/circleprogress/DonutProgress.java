/*
 * A view that draws a grey full circle, with a blue arc on top from twelve o'clock clockwise in
 * proportion to the progress. The percentage appears in the centre. Every size is derived from the
 * smaller side of the view at draw time, so the ring scales with the layout. setProgress clamps
 * the value and requests a redraw.
 */
package com.dorridor.primaryzsd.widgets.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 圆环进度: 进度0~100, 中间显示百分比
 */
public class DonutProgress extends View {

    private static final int FINISHED_COLOR = 0xFF2E9BF0;
    private static final int UNFINISHED_COLOR = 0xFFE5E5E5;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(FINISHED_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped. For example, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a 200×300 view, size is 200 and stroke is 20. The rect is (10, 10, 190, 190), moved
        // down by 50 so the ring is centred.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        mRingPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the thick line inside the square instead of clipping
        // it at the edges.
        mRect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mRingPaint.setColor(UNFINISHED_COLOR);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(FINISHED_COLOR);
        // The sweep is progress times 3.6 degrees. For example, 25 gives a quarter ring starting
        // at the top.
        canvas.drawArc(mRect, -90, mProgress * 360 / 100, false, mRingPaint);
        mTextPaint.setTextSize(size / 5);
        // "0.##" prints at most two decimals and no trailing zeros: 33.333 shows as "33.33%" and
        // 50 as "50%".
        String text = new DecimalFormat("0.##").format(mProgress) + "%";
        // Subtracting half of descent plus ascent moves the baseline so the text is centred
        // vertically on the ring.
        float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, mRect.centerX(), y, mTextPaint);
    }
}
