// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): the x axis, drawn over the visible x range.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxis extends AxisBase {
    /**
     * The library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE, but this stub knows only TOP
     * and BOTTOM.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public float getRequiredHeight(ViewPortHandler h) {
        return mEnabled && mDrawLabels ? h.dp(mTextSize + mYOffset) + h.dp(4) : 0;
    }

    public void draw(Canvas c, ViewPortHandler h, Paint p) {
        if (!mEnabled) {
            return;
        }
        RectF r = h.getContentRect();
        boolean bottom = mPosition == XAxisPosition.BOTTOM;
        float y = bottom ? r.bottom : r.top;
        p.setTextSize(h.dp(mTextSize));
        p.setTextAlign(Paint.Align.CENTER);
        for (float v : labelValues()) {
            float x = h.getPixelX(v);
            if (x < r.left - 1 || x > r.right + 1) {
                continue;
            }
            if (mDrawGridLines) {
                gridLine(c, p, x, r.top, x, r.bottom);
            }
            if (mDrawLabels) {
                p.setColor(mTextColor);
                c.drawText(label(v), x, bottom ? y + h.dp(mYOffset + mTextSize) : y - h.dp(mYOffset), p);
            }
        }
        if (mDrawAxisLine) {
            p.setColor(Color.GRAY);
            c.drawLine(r.left, y, r.right, y, p);
        }
    }
}
