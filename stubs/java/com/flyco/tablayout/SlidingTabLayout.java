// Stand-in for FlycoTabLayout 2.1 (not served by any registry here): a row of title tabs bound to a ViewPager; the current
// page's tab is coloured and underlined, a tab can carry a red number badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECT = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF666666;
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 每个 tab: 0 标题, 1 消息数, 2 下划线 */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Nothing is checked here, where the library rejects a null pager or adapter, empty titles
        // and a title count unlike the page count; each call also adds one more page listener,
        // where the library removes its old one first.
        mViewPager = vp;
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(15);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView msg = new TextView(getContext());
            msg.setTextColor(Color.WHITE);
            msg.setTextSize(10);
            msg.setGravity(Gravity.CENTER);
            msg.setMinWidth(dp(16));
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFF44336);
            badge.setCornerRadius(dp(8));
            msg.setBackground(badge);
            msg.setVisibility(GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER));
            View indicator = new View(getContext());
            indicator.setBackgroundColor(COLOR_SELECT);
            tab.addView(indicator, new FrameLayout.LayoutParams(dp(24), dp(2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        updateTabSelection(vp.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mViewPager.getCurrentItem();
    }

    public void showMsg(int position, int num) {
        TextView msg = getTabView(position, 1);
        // Any num is shown as its digits; the library's badge shows a dot for zero or less and 99+
        // above 99.
        msg.setText(String.valueOf(num));
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        getTabView(position, 1).setVisibility(GONE);
    }

    /** 消息数相对 tab 中心右移 leftPadding dp, 上移 bottomPadding dp */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        View msg = getTabView(position, 1);
        msg.setTranslationX(dp(leftPadding));
        msg.setTranslationY(-dp(bottomPadding));
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = getTabView(i, 0);
            title.setTextColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
            title.setSelected(i == position);
            getTabView(i, 2).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getTabView(int position, int index) {
        return (T) ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(index);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
