/*
 * A screen of twelve level buttons scattered over a background at fixed fractional positions. The
 * constructor inflates every slot and places it using the screen width and the static
 * sActualHeight, so that height must be set before any instance is built. addLevel then binds up
 * to twelve LevelItemBean objects to the slots, picking passed, open or locked artwork from the
 * current activity's progress. Each bound bean is stored in its slot's TextView tag, where the
 * click handler reads it back for OnLevelClick. Every construction also appends the slot tops to
 * ExpandListHelper.mHeights.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.ActivityItemBean;
import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandItemView extends RelativeLayout {

    /**
     * Pixel height used for the vertical placement of slots. If it is still 0 when an instance is
     * built, every top margin is 0.
     */
    public static int sActualHeight = 0;

    /**
     * Twelve (width, height) fractions of the screen width and sActualHeight, one per slot. Index
     * i places slot i, so the list length must stay at least twelve.
     */
    public static ArrayList<RatioWidthAndHeight> sRatios = CollectionUtil.newArrayList(new RatioWidthAndHeight(0.42f, 0.001f), new RatioWidthAndHeight(0.65f, 0.05f),
            new RatioWidthAndHeight(0.59f, 0.24f), new RatioWidthAndHeight(0.31f, 0.175f),
            new RatioWidthAndHeight(0.02f, 0.24f), new RatioWidthAndHeight(0.2f, 0.39f),
            new RatioWidthAndHeight(0.56f, 0.42f), new RatioWidthAndHeight(0.36f, 0.54f),
            new RatioWidthAndHeight(0.08f, 0.56f), new RatioWidthAndHeight(0.146f, 0.75f),
            new RatioWidthAndHeight(0.46f, 0.745f), new RatioWidthAndHeight(0.76f, 0.8f));

    /**
     * Indexed by star count from 0 to 3. Index 0 is also the fallback for counts outside that
     * range.
     */
    private int[] mStars = {R.mipmap.home_icon_stars04, R.mipmap.home_icon_stars01, R.mipmap.home_icon_stars02, R.mipmap.home_icon_stars03};

    private List<View> mLevelItems = CollectionUtil.<View>newArrayList();
    /**
     * Parallel to mLevelItems: entry i holds the margins of slot i.
     */
    private List<MarginLayoutParams> mLayoutParams = CollectionUtil.newArrayList();
    /**
     * Both are still 0 while the constructor loop runs and are assigned only after it.
     */
    private int mWidth, mHeight;
    private OnLevelClick mOnLevelClick;

    public ExpandItemView(Context context) {
        this(context, null);
    }

    public ExpandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Creates exactly twelve slots, matching sRatios and the page size of twelve used by
        // ExpandListHelper.
        for (int i = 0; i < 12; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_level_item, this, false);
            mLevelItems.add(view);
            MarginLayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // mWidth and mHeight are 0 here, so these margins start at 0. changeLayoutParams
            // recomputes them after the loop.
            layoutParams.leftMargin = (int) (mWidth * sRatios.get(i).getWidthRatio());
            layoutParams.topMargin = (int) (mHeight * sRatios.get(i).getHeightRatio());
            mLayoutParams.add(layoutParams);
            // The index is copied so the anonymous listener can capture it as the position it
            // reports.
            int finalI = i;
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(String.valueOf(i + 1));
            ClickListenerUtil.setOnClickSolveShake(view, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLevelClick != null) {
                        LevelItemBean levelItemBean;
                        // The tag is a Bundle that addLevel puts on the view. Before any addLevel
                        // call, an empty LevelItemBean is reported instead.
                        Object tag = tv.getTag();
                        if (tag != null) {
                            levelItemBean = (LevelItemBean) ((Bundle) tag).getSerializable("passInfo");
                        } else {
                            levelItemBean = new LevelItemBean();
                        }
                        mOnLevelClick.onLevelClick(v, finalI, levelItemBean);
                    }
                }
            });
            // Starts hidden, but changeLayoutParams makes every slot visible again before the
            // constructor returns.
            view.setVisibility(View.GONE);
            addView(view, layoutParams);
        }
        // Uses the full screen width, not this view's measured width. With 1080 px and
        // sActualHeight 2000, slot 1 (0.65, 0.05) lands at left 702 and top 100.
        mWidth = ScreenUtils.getScreenWidth();
        mHeight = sActualHeight;
        changeLayoutParams();
    }

    public List<View> getLevelItems() {
        return mLevelItems;
    }

    /**
     * Only the first twelve levels are shown, and any beyond that are ignored. Slots with no level
     * are hidden and their text reset to "0".
     */
    public void addLevel(@NonNull List<LevelItemBean> levels) {
        int size = mLevelItems.size();
        int levelsSize = levels.size();
        for (int i = 0; i < size; i++) {
            View view = mLevelItems.get(i);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView ivStar = (ImageView) view.findViewById(R.id.iv_star);
            RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
            if (i >= levelsSize) {
                view.setVisibility(View.GONE);
                tv.setText(String.valueOf(0));
            } else {
                view.setVisibility(View.VISIBLE);
                // The tag's Bundle is reused on later calls, so the click handler always sees the
                // most recent bean for that slot.
                Object tag = tv.getTag();
                LevelItemBean levelItemBean = levels.get(i);
                if (tag == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("passInfo", levelItemBean);
                    tv.setTag(bundle);
                } else {
                    ((Bundle) tag).putSerializable("passInfo", levelItemBean);
                }
                // The order value is unboxed in the comparisons below, so it must not be null.
                Integer torder = levelItemBean.getTorder();
                tv.setText(String.valueOf(torder));
                int starNum = levelItemBean.getAllscore();
                //关卡状态
                ActivityItemBean activityItemBean = EmigratedManager.getIns().getActivityItemBean();
                // maxPass is the highest order value passed and passOpenNum the highest order
                // value opened. With 5 and 7, order 3 counts as passed, 6 as open, and 9 as
                // locked.
                int maxPass = activityItemBean.getMaxPass();
                int passOpenNum = activityItemBean.getPassOpenNum();
                if (torder <= maxPass) {//关卡通过
                    ivStar.setVisibility(View.INVISIBLE);
                    rlContainer.setBackgroundResource(R.mipmap.home_icon_01);
                    // A score from 0 to 3 selects mStars[score]. Any other score falls back to
                    // mStars[0].
                    if (starNum <= 3 && starNum >= 0)
                        ivStar.setImageResource(mStars[starNum]);
                    else
                        ivStar.setImageResource(mStars[0]);
                } else if (torder > maxPass && torder <= passOpenNum) {//可进入关卡,仅可进入未通过的,可进入的最大关卡
                    ivStar.setVisibility(View.INVISIBLE);
                    rlContainer.setBackgroundResource(R.mipmap.expand_icon_bg);
                } else {//未解锁关卡
                    ivStar.setVisibility(View.INVISIBLE);
                    rlContainer.setBackgroundResource(R.mipmap.expand_icon_lock);
                    // This marks the caller's own bean as locked, and the flag travels with it to
                    // the click callback.
                    levelItemBean.setLock(true);
                }
            }
        }
    }

    /**
     * Recomputes each slot's margins from the current mWidth and mHeight, then applies them.
     */
    private void changeLayoutParams() {
        for (int i = 0, size = mLayoutParams.size(); i < size; i++) {
            MarginLayoutParams layoutParams = mLayoutParams.get(i);
            layoutParams.leftMargin = (int) (mWidth * sRatios.get(i).getWidthRatio());
            layoutParams.topMargin = (int) (mHeight * sRatios.get(i).getHeightRatio());
            // Twelve tops are appended on every call and never cleared here, so building two views
            // leaves 24 entries in the shared static list.
            ExpandListHelper.mHeights.add(layoutParams.topMargin);
            View view = mLevelItems.get(i);
            // Every slot becomes visible, so until addLevel runs all twelve show their default
            // numbers 1 to 12.
            view.setVisibility(View.VISIBLE);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The listener is read at click time. Pass null to silence clicks.
     */
    public void setOnLevelClick(OnLevelClick onLevelClick) {
        mOnLevelClick = onLevelClick;
    }

    public interface OnLevelClick {
        void onLevelClick(View view, int position, LevelItemBean levelItemBean);
    }
}
