/*
 * Draws a vertical zigzag of course cards, one inflated item_course per ChapterBean, inside a
 * RelativeLayout. updateCourses throws away the old children and places the new ones at fixed dp
 * offsets. onMeasure then derives the view's height from the child count so that the whole stack
 * fits. The click listener from setItemClick is read only when a card is tapped, so it may be set
 * before or after updateCourses.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.UnitConverter;

import java.util.List;

/**
 * Description: 课程列表树
 */
public class CoursesTreeView extends RelativeLayout {

    private static final String TAG = CoursesTreeView.class.getSimpleName();
    private OnCourseItemClick mItemClick;

    public CoursesTreeView(Context context) {
        super(context);
    }

    public CoursesTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursesTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null list leaves the view empty, because the old children are removed first.
     */
    public void updateCourses(List<ChapterBean> courses) {
        removeAllViews();
        if (courses != null) {
            for (int i = 0, size = courses.size(); i < size; i++) {
                RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Card i's top is 25 dp plus 120 dp × i. For example, i = 2 gives 25 + 240 dp. The
                // i == 0 branch gives the same 25 dp that the general formula would.
                if (i == 0)
                    layoutParams.topMargin = UnitConverter.dp2px(getContext(), 25);
                else
                    layoutParams.topMargin = UnitConverter.dp2px(getContext(), 25) + UnitConverter.dp2px(getContext(), 120) * i;
                // Odd indices hug the right edge and even ones the left, each inset 10 dp, which
                // produces the zigzag.
                if (i % 2 == 1) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = UnitConverter.dp2px(getContext(), 10);
                } else {
                    layoutParams.leftMargin = UnitConverter.dp2px(getContext(), 10);
                }
                // This effectively-final copy lets the listener capture the index. The listener
                // looks up courses at click time, so later changes to that same list show through.
                int position = i;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_course, this, false);
                ClickListenerUtil.setOnClickSolveShake(view, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClick != null) {
                            mItemClick.onCourseItemClick(position, courses.get(position), view);
                        }
                    }
                });
                TextView mTvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
                ChapterBean courseBean = courses.get(i);
                mTvCourseName.setText(courseBean.getName());
                ImageView ivCover = (ImageView) view.findViewById(R.id.iv_course_cover);
                // A completion rate of 0.5 or more picks tree01. Anything lower, including
                // negative values, picks tree02.
                if (courseBean.getCompleteCourseRate() >= 0.5) {
                    ivCover.setImageResource(R.mipmap.home_icon_tree01);
                } else {
                    ivCover.setImageResource(R.mipmap.home_icon_tree02);
                }
                addView(view, layoutParams);
            }
        }
    }

    /**
     * The height tracks the child count so the view can sit inside a scrolling parent whatever the
     * given spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecHeight = heightMeasureSpec;
        // Start with 50 dp and add 120 dp per child. Three cards give 50 + 360 = 410 dp, EXACTLY.
        // The last card starts at 25 + 120 × (n − 1) dp, which leaves 145 dp below its top.
        int addHeight = UnitConverter.dp2px(getContext(), 50);
        // With no children the parent's height spec passes through unchanged.
        if (getChildCount() == 0) {
            measureSpecHeight = heightMeasureSpec;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                // Children are measured against the original height spec, then super.onMeasure
                // measures them again against the forced one.
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                addHeight += UnitConverter.dp2px(getContext(), 120);
            }
            measureSpecHeight = MeasureSpec.makeMeasureSpec(addHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, measureSpecHeight);
    }

    /**
     * Pass null to stop click callbacks.
     */
    public void setItemClick(OnCourseItemClick itemClick) {
        mItemClick = itemClick;
    }

    public interface OnCourseItemClick {
        void onCourseItemClick(int position, ChapterBean course, View view);
    }
}
