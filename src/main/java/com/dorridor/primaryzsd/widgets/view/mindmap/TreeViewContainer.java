/*
 * Hosts a TreeView as its first child, fits and centers it in the container, and passes touch
 * input to an optional ViewControlHandler. dispatchTouchEvent gives every event to the handler, if
 * one is set, before normal dispatch. onInterceptTouchEvent takes the gesture away from children
 * once a finger moves past the touch slop, and onTouchEvent consumes what reaches it. locateCenter
 * runs after layout; it translates and scales the tree and sets the handler's shared zoom limits
 * from that fit ratio.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

public class TreeViewContainer extends FrameLayout {

    private static final String TAG = TreeViewContainer.class.getSimpleName();
    /**
     * Platform distance in pixels a finger must travel before movement counts as a drag; each
     * constructor reads it from ViewConfiguration.
     */
    private int touchslop;
    private ViewControlHandler mControl;


    public TreeViewContainer(Context context) {
        super(context);
        touchslop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public TreeViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchslop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public TreeViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchslop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Pointer positions in container coordinates, recorded on down and on a second finger's down.
     */
    private int lastX0, lastY0;
    private int lastX1, lastY1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX0 = (int) ev.getX();
                lastY0 = (int) ev.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                int xDiff = Math.abs(lastX0 - (int) ev.getX());
                int yDiff = Math.abs(lastY0 - (int) ev.getY());
                // For example, with a slop of 8 px, a move 10 px to the side intercepts, so
                // children receive ACTION_CANCEL and later events go to this view.
                if (xDiff > touchslop || yDiff > touchslop) {

                    intercept = true;

                }
            }
            break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                //多点操作
                lastX0 = (int) ev.getX(0);
                lastY0 = (int) ev.getY(0);

                lastX1 = (int) ev.getX(1);
                lastY1 = (int) ev.getY(1);
            }
            break;

        }
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler sees each event before children do, including events a child would consume.
        if (mControl != null)
            mControl.move(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true claims the gesture from ACTION_DOWN, so follow-up moves keep arriving
        // here when no child takes them.
        return true;
    }

    public void locateCenter() {
        // The 150 ms delay lets measurement finish; child 0 must be a TreeView or the cast fails.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TreeView treeView = (TreeView) getChildAt(0);
                // Example: a 1080-wide container with a 540-wide tree gives left = 270. Scaling
                // about the default center pivot keeps it centered.
                int left = (getMeasuredWidth() - treeView.getMeasuredWidth()) / 2;
                int top = (getMeasuredHeight() - treeView.getMeasuredHeight()) / 2;

                ViewHelper.setTranslationX(treeView, left);
                ViewHelper.setTranslationY(treeView, top);

                float ratio = getRatio(treeView.getMeasuredWidth(), treeView.getMeasuredHeight());
                // Zoom bounds are static, so every handler shares them: half to four times the fit
                // ratio.
                ViewControlHandler.minimumRatio = ratio / 2;
                ViewControlHandler.maximumRatio = ratio * 4;

                ViewHelper.setScaleX(treeView, ratio);
                ViewHelper.setScaleY(treeView, ratio);
                treeView.setVisibility(VISIBLE);

            }
        }, 150);
    }

    /**
     * Example: a 1000x800 container and a 2000x1000 tree give 0.5 and 0.8, so 0.5 fits both axes.
     */
    public float getRatio(int width, int height) {
        float ratioX = (float) getMeasuredWidth() / width;
        float ratioY = (float) getMeasuredHeight() / height;
        return Math.min(ratioX, ratioY);
    }

    public ViewControlHandler getControl() {
        return mControl;
    }

    public void setControl(ViewControlHandler mControl) {
        this.mControl = mControl;
    }
}
