/*
 * Turns touch events passed to move() into translation and scale on the TreeView through
 * ViewHelper. A single pointer drags by the change since the last recorded point; with two or more
 * pointers the scale follows the ratio of the current finger distance to the distance when the
 * second finger went down.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.view.MotionEvent;

import com.nineoldandroids.view.ViewHelper;

/**
 * 思维导图的手势: 单指拖动, 双指缩放(缩放比例限制在minimumRatio和maximumRatio之间)
 */
public class ViewControlHandler {

    /**
     * Static, so the limits are shared by every handler.
     */
    public static float minimumRatio = 0.5f;
    public static float maximumRatio = 4f;

    private final TreeView mTreeView;
    private float mLastX;
    private float mLastY;
    private float mStartDistance;
    private float mStartScale;

    public ViewControlHandler(TreeView treeView) {
        mTreeView = treeView;
    }

    public void move(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a drag from the first finger's position.
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for pinching: the finger spread and the scale at that moment.
                mStartDistance = distance(ev);
                mStartScale = ViewHelper.getScaleX(mTreeView);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以剩下的手指继续拖动
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                // Uses pointer 1 when pointer 0 lifts, otherwise pointer 0, so the drag resumes
                // without a jump.
                mLastX = ev.getX(index);
                mLastY = ev.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    // Avoids dividing by zero when no baseline distance was recorded or the
                    // fingers started on the same spot.
                    if (mStartDistance > 0) {
                        // Example: mStartScale 1, start distance 200 and current distance 300 give
                        // 1.5; a current distance of 1000 would give 5, clamped to 4.
                        float scale = mStartScale * distance(ev) / mStartDistance;
                        scale = Math.max(minimumRatio, Math.min(maximumRatio, scale));
                        ViewHelper.setScaleX(mTreeView, scale);
                        ViewHelper.setScaleY(mTreeView, scale);
                    }
                } else {
                    // Translation accumulates each move's delta, then the reference point moves to
                    // the current position.
                    ViewHelper.setTranslationX(mTreeView,
                            ViewHelper.getTranslationX(mTreeView) + ev.getX() - mLastX);
                    ViewHelper.setTranslationY(mTreeView,
                            ViewHelper.getTranslationY(mTreeView) + ev.getY() - mLastY);
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                break;
        }
    }

    private float distance(MotionEvent ev) {
        // Uses only the first two pointers.
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }
}
