// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): draws one form and label per data set under
// the chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class Legend extends ComponentBase {
    /**
     * The library's LegendForm also has NONE, EMPTY, DEFAULT and CIRCLE, but this stub has only
     * SQUARE and LINE.
     */
    public enum LegendForm { SQUARE, LINE }

    private LegendForm mForm = LegendForm.SQUARE;

    public void setForm(LegendForm shape) {
        mForm = shape;
    }

    public float getRequiredHeight(ViewPortHandler h) {
        return mEnabled ? h.dp(mTextSize + 2 * mYOffset) : 0;
    }

    public void draw(Canvas c, ViewPortHandler h, Paint p, ChartData<?> data, float bottom) {
        if (!mEnabled) {
            return;
        }
        float x = h.getContentRect().left, baseline = bottom - h.dp(mYOffset);
        p.setTextSize(h.dp(mTextSize));
        p.setTextAlign(Paint.Align.LEFT);
        p.setStyle(Paint.Style.FILL);
        for (IDataSet set : data.getDataSets()) {
            float size = h.dp(set.getFormSize());
            p.setColor(set.getColor(0));
            if (mForm == LegendForm.LINE) {
                p.setStrokeWidth(h.dp(set.getFormLineWidth()));
                c.drawLine(x, baseline - size / 2, x + size, baseline - size / 2, p);
            } else {
                c.drawRect(x, baseline - size, x + size, baseline, p);
            }
            x += size + h.dp(4);
            p.setColor(mTextColor);
            c.drawText(set.getLabel(), x, baseline, p);
            x += p.measureText(set.getLabel()) + h.dp(8);
        }
    }
}
