// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): an axis's range, labels and grid settings.
// Limit lines are not held (the app adds none).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum = 1f;
    protected boolean mCustomMin, mCustomMax;
    protected boolean mDrawGridLines = true, mDrawAxisLine = true, mDrawLabels = true;
    protected DashPathEffect mGridDash;
    protected float mGranularity;
    protected int mLabelCount = 6;
    protected IAxisValueFormatter mFormatter;
    private float mStep = 1f;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        // 本替身不画限制线
    }

    public void removeAllLimitLines() {
        // 本替身不持有限制线, 无可清除
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mFormatter = f;
    }

    /** 由数据范围定出轴范围 (手设的最小/最大值优先) */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomMin ? mAxisMinimum : dataMin;
        float max = mCustomMax ? mAxisMaximum : dataMax;
        // An empty or inverted range moves only one end by 1 here, so data from 5 to 5 gives 5 to
        // 6, whereas the library widens an empty range by 1 on both sides, giving 4 to 6.
        if (max <= min) {
            if (mCustomMax) {
                min = max - 1;
            } else {
                max = min + 1;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        float raw = (max - min) / Math.max(mLabelCount, 1);
        float mag = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float d = raw / mag;
        mStep = Math.max((d <= 1.5f ? 1 : d <= 3 ? 2 : d <= 7 ? 5 : 10) * mag, mGranularity);
    }

    /** 标签所在的值: 步长的整数倍, 落在轴范围内 */
    protected float[] labelValues() {
        int first = (int) Math.ceil(mAxisMinimum / mStep - 1e-4), last = (int) Math.floor(mAxisMaximum / mStep + 1e-4);
        float[] v = new float[Math.max(last - first + 1, 0)];
        for (int i = 0; i < v.length; i++) {
            v[i] = (first + i) * mStep;
        }
        return v;
    }

    protected String label(float value) {
        if (mFormatter != null) {
            return mFormatter.getFormattedValue(value, this);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value);
    }

    protected void gridLine(Canvas c, Paint p, float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setColor(Color.GRAY);
        p.setPathEffect(mGridDash);
        c.drawPath(path, p);
        p.setPathEffect(null);
        p.setStyle(Paint.Style.FILL);
    }
}
