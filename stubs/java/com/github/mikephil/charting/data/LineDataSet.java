// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): a line through its entries, with circles,
// an optional fill below and the values above the points.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * The library's Mode also has STEPPED and CUBIC_BEZIER, but this stub draws only straight
     * lines and horizontal Béziers.
     */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 8f;
    private float mCircleHoleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private int mFillColor = Color.rgb(140, 234, 255);
    private Drawable mFillDrawable;
    /**
     * This starts at 1, whereas the library's line sets start at 2.5.
     */
    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setCircleHoleRadius(float holeRadius) {
        mCircleHoleRadius = holeRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void draw(Canvas c, ViewPortHandler h, Paint p, int index, boolean drawValues) {
        if (mValues.isEmpty()) {
            return;
        }
        Path line = new Path();
        float x0 = 0, y0 = 0;
        for (int i = 0; i < mValues.size(); i++) {
            Entry e = mValues.get(i);
            float x = h.getPixelX(e.getX()), y = h.getEntryY(e.getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else if (mMode == Mode.HORIZONTAL_BEZIER) {
                float cx = (x0 + x) / 2;
                line.cubicTo(cx, y0, cx, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            x0 = x;
            y0 = y;
        }
        RectF r = h.getContentRect();
        if (mDrawFilled) {
            Path fill = new Path(line);
            // The fill always runs down to the content bottom, whereas the library's default fill
            // stops at y 0 when the set crosses 0 and goes to the top for data that is all
            // negative.
            fill.lineTo(x0, r.bottom);
            fill.lineTo(h.getPixelX(mValues.get(0).getX()), r.bottom);
            fill.close();
            if (mFillDrawable != null) {
                c.save();
                c.clipPath(fill);
                mFillDrawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                mFillDrawable.draw(c);
                c.restore();
            } else {
                p.setStyle(Paint.Style.FILL);
                p.setColor(mFillColor);
                p.setAlpha(85);
                c.drawPath(fill, p);
            }
        }
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(h.dp(mLineWidth));
        p.setColor(getColor(0));
        c.drawPath(line, p);
        p.setStyle(Paint.Style.FILL);
        for (Entry e : mValues) {
            float x = h.getPixelX(e.getX()), y = h.getEntryY(e.getY());
            p.setColor(mCircleColor);
            c.drawCircle(x, y, h.dp(mCircleRadius), p);
            if (mDrawCircleHole) {
                p.setColor(Color.WHITE);
                c.drawCircle(x, y, h.dp(mCircleHoleRadius), p);
            }
        }
        if (drawValues) {
            drawValues(c, h, p, index, -h.dp(mCircleRadius + 4));
        }
    }
}
