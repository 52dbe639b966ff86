// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): the chart's content area and the mapping of
// values to pixels there (set by the chart before each draw).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContent = new RectF();
    private float mXMin, mXRange = 1, mYMin, mYRange = 1, mPhaseY = 1, mDensity = 1;

    public void refresh(RectF content, float xMin, float xRange, float yMin, float yMax, float phaseY, float density) {
        mContent.set(content);
        mXMin = xMin;
        mXRange = xRange;
        mYMin = yMin;
        mYRange = yMax - yMin;
        mPhaseY = phaseY;
        mDensity = density;
    }

    public RectF getContentRect() {
        return mContent;
    }

    public float getPixelX(float x) {
        return mContent.left + (x - mXMin) / mXRange * mContent.width();
    }

    public float getValueX(float px) {
        return mXMin + (px - mContent.left) / mContent.width() * mXRange;
    }

    public float getPixelY(float y) {
        return mContent.bottom - (y - mYMin) / mYRange * mContent.height();
    }

    /** 数据点的 y 像素 (含 animateY 的进度) */
    public float getEntryY(float y) {
        return getPixelY(y * mPhaseY);
    }

    public float dp(float dp) {
        return dp * mDensity;
    }
}
