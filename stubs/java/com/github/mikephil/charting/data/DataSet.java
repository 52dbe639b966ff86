// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): a labelled list of entries with its colours
// and value text. Entries carry no icons here, so setDrawIcons has nothing to switch.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {
    protected List<T> mValues;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    /**
     * This starts at 10, whereas the library's data sets start with a value text size of 17.
     */
    protected float mValueTextSize = 10f;
    private int mValueTextColor = Color.BLACK;
    private IValueFormatter mValueFormatter;
    private float mFormLineWidth = 3f;
    private float mFormSize = 8f;
    private float mXMin, mXMax, mYMin, mYMax;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
        calcMinMax();
    }

    public void setValues(List<T> values) {
        mValues = values;
        calcMinMax();
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    public void setDrawIcons(boolean enabled) {
        // 本替身的 Entry 不带图标
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    public void setFormLineWidth(float formLineWidth) {
        mFormLineWidth = formLineWidth;
    }

    public void setFormSize(float formSize) {
        mFormSize = formSize;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    @Override
    public float getFormSize() {
        return mFormSize;
    }

    @Override
    public float getFormLineWidth() {
        return mFormLineWidth;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    /** 在每个点上方 (dy 为负) 或下方画出它的值 */
    protected void drawValues(Canvas c, ViewPortHandler h, Paint p, int index, float dy) {
        p.setStyle(Paint.Style.FILL);
        p.setColor(mValueTextColor);
        p.setTextSize(h.dp(mValueTextSize));
        p.setTextAlign(Paint.Align.CENTER);
        for (T e : mValues) {
            String text = mValueFormatter != null
                    ? mValueFormatter.getFormattedValue(e.getY(), e, index, h) : String.valueOf(e.getY());
            c.drawText(text, h.getPixelX(e.getX()), h.getEntryY(e.getY()) + dy, p);
        }
    }
}
