// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): a y axis on the left or right of the chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mSide;
    private boolean mDrawZeroLine;

    public YAxis(AxisDependency side) {
        mSide = side;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    /** 上下各留出数据范围的 10% */
    @Override
    public void calculate(float dataMin, float dataMax) {
        // Here equal min and max get only 0.1 of space on each side, so 5 to 5 becomes 4.9 to 5.1,
        // whereas the library first widens such a range by 1 each way and then adds 10% of the new
        // range, giving 3.8 to 6.2.
        float space = Math.max(Math.abs(dataMax - dataMin), 1f) * 0.1f;
        super.calculate(dataMin - space, dataMax + space);
    }

    public float getRequiredWidth(ViewPortHandler h, Paint p) {
        if (!mEnabled || !mDrawLabels) {
            return 0;
        }
        p.setTextSize(h.dp(mTextSize));
        float w = 0;
        for (float v : labelValues()) {
            w = Math.max(w, p.measureText(label(v)));
        }
        return w + h.dp(mXOffset) * 2;
    }

    public void draw(Canvas c, ViewPortHandler h, Paint p) {
        if (!mEnabled) {
            return;
        }
        RectF r = h.getContentRect();
        boolean left = mSide == AxisDependency.LEFT;
        float x = left ? r.left : r.right;
        p.setTextSize(h.dp(mTextSize));
        p.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : labelValues()) {
            float y = h.getPixelY(v);
            if (mDrawGridLines) {
                gridLine(c, p, r.left, y, r.right, y);
            }
            if (mDrawLabels) {
                p.setColor(mTextColor);
                c.drawText(label(v), left ? x - h.dp(mXOffset) : x + h.dp(mXOffset), y + p.getTextSize() / 3, p);
            }
        }
        p.setColor(Color.GRAY);
        if (mDrawZeroLine && mAxisMinimum <= 0 && mAxisMaximum >= 0) {
            c.drawLine(r.left, h.getPixelY(0), r.right, h.getPixelY(0), p);
        }
        if (mDrawAxisLine) {
            c.drawLine(x, r.top, x, r.bottom, p);
        }
    }
}
