// Stand-in for BGABanner 2.x (not served by any registry here): pages of views in a ViewPager; the enter view shows on
// the last page only, the skip view on the others, and both call the GuideDelegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Pages turn only by swiping here, and no indicator points are drawn; the library's BGABanner
 * auto-plays by default and shows a row of indicator points.
 */
public class BGABanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private View mEnterView;
    private View mSkipView;

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterSkip();
            }
        });
    }

    /** 两个 id 指向与 banner 同一界面中的 View, 0 表示没有 */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickEnterOrSkip();
            }
        };
        if (enterResId != 0) {
            mEnterView = getRootView().findViewById(enterResId);
            mEnterView.setOnClickListener(listener);
        }
        if (skipResId != 0) {
            mSkipView = getRootView().findViewById(skipResId);
            mSkipView.setOnClickListener(listener);
        }
        updateEnterSkip();
    }

    public void setData(final List<View> views) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateEnterSkip();
    }

    private void updateEnterSkip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        boolean last = adapter != null && mViewPager.getCurrentItem() == adapter.getCount() - 1;
        if (mEnterView != null) mEnterView.setVisibility(last ? VISIBLE : GONE);
        if (mSkipView != null) mSkipView.setVisibility(last ? GONE : VISIBLE);
    }
}
