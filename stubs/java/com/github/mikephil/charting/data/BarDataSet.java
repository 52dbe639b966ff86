// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): bars from 0 up to each entry, colours taken
// in turn, values above or inside the bar tops.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void draw(Canvas c, ViewPortHandler h, Paint p, int index, boolean drawValues,
                     float barWidth, boolean shadow, boolean valueAboveBar) {
        RectF r = h.getContentRect();
        float base = Math.min(h.getPixelY(0), r.bottom);
        p.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mValues.size(); i++) {
            BarEntry e = mValues.get(i);
            float left = h.getPixelX(e.getX() - barWidth / 2), right = h.getPixelX(e.getX() + barWidth / 2);
            if (shadow) {
                p.setColor(Color.rgb(215, 215, 215));
                c.drawRect(left, r.top, right, r.bottom, p);
            }
            p.setColor(getColor(i));
            c.drawRect(left, h.getEntryY(e.getY()), right, base, p);
        }
        if (drawValues) {
            // The value offset here is 4 dp and does not depend on the bar's sign; MPAndroidChart
            // uses 4.5 dp plus the measured text height, and flips the offset for negative values.
            drawValues(c, h, p, index, valueAboveBar ? -h.dp(4) : h.dp(mValueTextSize + 4));
        }
    }
}
