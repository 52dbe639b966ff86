/*
 * Draws a pie chart from the arrays given to setData. onDraw sums the values and sweeps each slice
 * clockwise from the top in proportion to its share of the total. It writes each slice's label and
 * rounded percent just outside the middle of that slice. Slice colors cycle through a fixed set by
 * index, and a total of zero or less draws one grey disc instead. setData keeps the arrays as
 * passed and requests a redraw, so labels must be at least as long as values.
 */
package com.dorridor.primaryzsd.widgets.view.pieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图: 每块按数值占总数的比例画出, 旁边标出名称和百分比
 */
public class PercentPieView extends View {

    /**
     * Slice i uses COLORS[i % 4], so a fifth slice repeats the first color.
     */
    private static final int[] COLORS = {0xFF2E9BF0, 0xFFFF8A00, 0xFF3CB371, 0xFFF04848};
    private static final int EMPTY_COLOR = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private long[] mValues = new long[0];
    private String[] mLabels = new String[0];

    public PercentPieView(Context context) {
        this(context, null);
    }

    public PercentPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(long[] values, String[] labels) {
        mValues = values;
        mLabels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the smaller of a quarter of the width and half the height less two text
        // heights, leaving room for the labels; at 400x300 with 36px text it is min(100, 150-72) =
        // 78.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f - mPaint.getTextSize() * 2);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        long total = 0;
        for (long value : mValues) {
            total += value;
        }
        if (total <= 0) {
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawCircle(cx, cy, radius, mPaint);
            return;
        }
        // Android arc angles start at 3 o'clock and run clockwise, so -90 puts the first slice at
        // 12 o'clock.
        float start = -90;
        for (int i = 0; i < mValues.length; i++) {
            // Values {1,3} give sweeps of 90 and 270 degrees and labels of 25% and 75%.
            float sweep = 360f * mValues[i] / total;
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(mRect, start, sweep, true, mPaint);
            // 名称和百分比画在扇形中线方向的圆外
            double mid = Math.toRadians(start + sweep / 2);
            float tx = cx + (float) Math.cos(mid) * (radius + mPaint.getTextSize());
            float ty = cy + (float) Math.sin(mid) * (radius + mPaint.getTextSize());
            // Labels on the right half extend rightwards and those on the left extend leftwards,
            // so the text grows away from the circle.
            mPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            // ascent is negative, so subtracting half of descent+ascent centres the text
            // vertically on ty.
            canvas.drawText(mLabels[i] + " " + Math.round(100f * mValues[i] / total) + "%",
                    tx, ty - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            start += sweep;
        }
    }
}
