/*
 * A barcode viewfinder that draws a left-pointing chevron in a 48dp square at its top-left corner.
 * It reports a tap released inside that square to the back listener. Touches outside the square
 * are left to the views beneath.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * 扫码取景框, 左上角画一个返回箭头
 */
public class CustomViewFinder extends ViewFinderView {

    private final Rect mBackRect = new Rect();
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickListener mOnBackClickListener;

    public CustomViewFinder(Context context) {
        super(context);
        // Sizes are converted from dp to pixels, so the touch area and the stroke look the same on
        // every density.
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        mBackRect.set(0, 0, size, size);
        mBackPaint.setColor(Color.WHITE);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(3 * density);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mOnBackClickListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = mBackRect.exactCenterX();
        float cy = mBackRect.exactCenterY();
        // With a 48dp square, d is 8dp. The lines run from 4dp right and 8dp up of the centre to
        // 4dp left of it, then back down to 4dp right and 8dp below, forming a left-pointing
        // chevron.
        float d = mBackRect.width() / 6f;
        canvas.drawLine(cx + d / 2, cy - d, cx - d / 2, cy, mBackPaint);
        canvas.drawLine(cx - d / 2, cy, cx + d / 2, cy + d, mBackPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false outside the square leaves those events unconsumed, so the scanner
        // beneath still receives them.
        if (!mBackRect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        // The listener fires only on ACTION_UP. Returning true for ACTION_DOWN inside the square
        // is what makes the view receive the later events.
        if (event.getAction() == MotionEvent.ACTION_UP && mOnBackClickListener != null) {
            mOnBackClickListener.onClick(this);
        }
        return true;
    }
}
