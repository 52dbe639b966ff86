// Stand-in for TwinklingRefreshLayout 1.0.x (not served by any registry here): hosts one content view. Pulling the content
// down at its top (up at its bottom) past 60dp and releasing calls onRefresh (onLoadMore); with auto load-more, reaching
// the bottom calls onLoadMore at once. Over-scroll lets the content follow the finger where refresh/load-more is off.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * Unlike TwinklingRefreshLayout, which shows a header and a footer view while the content is
 * pulled, this stub draws neither and only shifts its first child by half the drag distance, with
 * a fixed 60dp release threshold.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int mTouchSlop;
    private final int mTrigger;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private boolean mAutoLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    /** 0: 未拖动, 1: 下拉, -1: 上拉 */
    private int mPull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = DensityUtil.dp2px(context, 60);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void startRefresh() {
        if (mRefreshing || mListener == null) return;
        mRefreshing = true;
        mListener.onRefresh(this);
    }

    public void startLoadMore() {
        if (mLoadingMore || mListener == null) return;
        mLoadingMore = true;
        mListener.onLoadMore(this);
    }

    public void finishRefreshing() {
        mRefreshing = false;
        getChildAt(0).animate().translationY(0);
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        getChildAt(0).animate().translationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            mPull = pullDirection(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPull == 0) mPull = pullDirection(dy);
                if (mPull != 0) content.setTranslationY(mPull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = content.getTranslationY();
                content.animate().translationY(0);
                if (offset >= mTrigger && mEnableRefresh) startRefresh();
                if (offset <= -mTrigger && mEnableLoadmore) startLoadMore();
                mPull = 0;
                break;
        }
        return true;
    }

    /** 这次拖动能否拉动内容: 1 下拉, -1 上拉, 0 不能 */
    private int pullDirection(float dy) {
        View content = getChildAt(0);
        if (dy > mTouchSlop && !content.canScrollVertically(-1) && (mEnableRefresh || mEnableOverScroll)) return 1;
        if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
            if (mAutoLoadMore && mEnableLoadmore) {
                startLoadMore();
                return 0;
            }
            if (mEnableLoadmore || mEnableOverScroll) return -1;
        }
        return 0;
    }
}
