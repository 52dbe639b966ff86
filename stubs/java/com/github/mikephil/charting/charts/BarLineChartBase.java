// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): a chart with x and y axes; shows a window of
// the x range (setVisibleXRange) that can be dragged and pinch-zoomed, and selects the value nearest a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDragEnabled = true, mPinchZoom, mDrawGridBackground;
    private float mVisibleXMin, mVisibleXMax;
    private float mScrollX, mZoom = 1f, mVisibleRange = 1f;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private MotionEvent mLastEvent;
    private GestureDetector mGestures;
    private ScaleGestureDetector mScaleDetector;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** 一屏最少/最多显示的 x 跨度 */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXMin = minXRange;
        mVisibleXMax = maxXRange;
    }

    /** x 轴两端在数据外留出的空 */
    protected abstract float xSpace();

    protected abstract void drawData(Canvas canvas, boolean drawValues);

    @Override
    protected void drawChart(Canvas c) {
        ViewPortHandler h = mViewPortHandler;
        float density = getResources().getDisplayMetrics().density;
        float space = xSpace();
        mXAxis.calculate(mData.getXMin() - space, mData.getXMax() + space);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        RectF r = new RectF();
        h.refresh(r, 0, 1, 0, 1, 1, density);
        float min = h.dp(15);
        r.set(getPaddingLeft() + mAxisLeft.getRequiredWidth(h, mPaint) + min, getPaddingTop() + h.dp(mExtraTopOffset) + min,
                getWidth() - getPaddingRight() - mAxisRight.getRequiredWidth(h, mPaint) - min,
                getHeight() - getPaddingBottom() - h.dp(mExtraBottomOffset) - mLegend.getRequiredHeight(h) - min);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            r.bottom -= mXAxis.getRequiredHeight(h);
        } else {
            r.top += mXAxis.getRequiredHeight(h);
        }
        float full = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float range = Math.min(full, mVisibleXMax > 0 ? mVisibleXMax : full) / mZoom;
        mVisibleRange = Math.max(range, Math.min(mVisibleXMin, full));
        mScrollX = Math.max(0, Math.min(mScrollX, full - mVisibleRange));
        h.refresh(r, mXAxis.mAxisMinimum + mScrollX, mVisibleRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum,
                mPhaseY, density);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, mPaint);
        }
        mXAxis.draw(c, h, mPaint);
        mAxisLeft.draw(c, h, mPaint);
        mAxisRight.draw(c, h, mPaint);
        c.save();
        c.clipRect(r.left, 0, r.right, getHeight());
        drawData(c, mData.getEntryCount() * mVisibleRange / full < mMaxVisibleCount);
        if (mHighlighted != null) {
            mPaint.setColor(Color.rgb(255, 187, 115));
            mPaint.setStrokeWidth(h.dp(1));
            for (Highlight hl : mHighlighted) {
                float x = h.getPixelX(hl.getX()), y = h.getEntryY(hl.getY());
                c.drawLine(x, r.top, x, r.bottom, mPaint);
                c.drawLine(r.left, y, r.right, y, mPaint);
            }
        }
        c.restore();
        mLegend.draw(c, h, mPaint, mData, getHeight() - getPaddingBottom());
    }

    /** 选中离点按处最近的值; 再点同一个值则取消选中 */
    private void selectAt(float px) {
        // Only the tap's x counts, so entries at equal x go to the first data set; the library
        // also weighs the tap's y to choose among data sets.
        float x = mViewPortHandler.getValueX(px), best = Float.MAX_VALUE;
        Entry entry = null;
        int setIndex = 0;
        List<? extends IDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (int j = 0; j < sets.get(i).getEntryCount(); j++) {
                Entry e = sets.get(i).getEntryForIndex(j);
                if (Math.abs(e.getX() - x) < best) {
                    best = Math.abs(e.getX() - x);
                    entry = e;
                    setIndex = i;
                }
            }
        }
        Highlight h = entry == null ? null : new Highlight(entry.getX(), entry.getY(), setIndex);
        if (h == null || (mHighlighted != null && mHighlighted.length == 1 && h.equalTo(mHighlighted[0]))) {
            highlightValues(null);
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[]{h});
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, h);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        mLastEvent = e;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(e, mLastGesture);
            }
        }
        // Pinch zoom exists only with setPinchZoom(true) and scales x alone; in the library true
        // scales both axes together, and false still lets each axis scale on its own.
        if (mPinchZoom) {
            mScaleDetector.onTouchEvent(e);
        }
        mGestures.onTouchEvent(e);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(e, mLastGesture);
        }
        return true;
    }

    private void init() {
        mGestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                selectAt(e.getX());
                return true;
            }

            // A double tap is only reported here; the library zooms in on it by default.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            // Reports the fling only: the chart does not keep moving, unlike the library's default
            // drag deceleration.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, vx, vy);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!mDragEnabled) {
                    return false;
                }
                mLastGesture = ChartGesture.DRAG;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScrollX += dx / mViewPortHandler.getContentRect().width() * mVisibleRange;
                invalidate();
                if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(e2, -dx, -dy);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                mLastGesture = ChartGesture.PINCH_ZOOM;
                mZoom = Math.max(1f, mZoom * d.getScaleFactor());
                invalidate();
                if (mGestureListener != null) {
                    mGestureListener.onChartScale(mLastEvent, d.getScaleFactor(), 1f);
                }
                return true;
            }
        });
    }
}
