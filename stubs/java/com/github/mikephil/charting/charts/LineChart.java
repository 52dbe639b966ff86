// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): draws its LineData as lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xSpace() {
        return 0;
    }

    @Override
    protected void drawData(Canvas canvas, boolean drawValues) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ((LineDataSet) mData.getDataSetByIndex(i)).draw(canvas, mViewPortHandler, mPaint, i, drawValues);
        }
    }
}
