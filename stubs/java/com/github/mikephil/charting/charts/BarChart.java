// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): draws its BarData as bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** 让 x 轴两端容下首尾两条柱子的半宽 */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float xSpace() {
        return mFitBars ? mData.getBarWidth() / 2 : 0;
    }

    /**
     * Highlights are drawn by the base class as crosshair lines; the library shades the selected
     * bar instead.
     */
    @Override
    protected void drawData(Canvas canvas, boolean drawValues) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ((BarDataSet) mData.getDataSetByIndex(i)).draw(canvas, mViewPortHandler, mPaint, i, drawValues,
                    mData.getBarWidth(), mDrawBarShadow, mDrawValueAboveBar);
        }
    }
}
