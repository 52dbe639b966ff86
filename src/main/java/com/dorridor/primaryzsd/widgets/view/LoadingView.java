/*
 * Footer view for a pull-to-refresh layout: it inflates a footer layout with a frame-animated
 * image and a tip label, and the library drives it through the IBottomView callbacks. While
 * pulling, the label switches between the pull-up and release prompts depending on whether the
 * pull fraction is below or above 1. startAnim starts the animation drawable and shows the loading
 * text, onFinish shows the done text and stops it, and reset restores the pull-up prompt.
 * startAnim and onFinish cast the image's drawable, so they depend on initView having set the
 * animation resource first.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.util.LoLog;

public class LoadingView extends FrameLayout implements IBottomView {


    private ImageView mIvLoading;
    private TextView mTvTipLoading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context,AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LoadingView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        DensityUtil.dp2px(context,34);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_footer, this, false);
        // The same centered, match-parent params are applied to this view itself and used when
        // adding the inflated content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        addView(contentView, params);
        // Must run after addView, because findViewById only searches the children that were just
        // added.
        initView();

    }

    private void initView() {
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mTvTipLoading = (TextView) findViewById(R.id.tv_tip_loading);
        mIvLoading.setImageResource(R.drawable.anim_loading_view);
        mTvTipLoading.setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(final float fraction, final float maxBottomHeight, final float bottomHeight) {
        LoLog.e("==============onPullingUp fraction:" + fraction +"   "+ maxBottomHeight +"   "+ bottomHeight +"   "+ getMeasuredHeight());
        // A fraction of exactly 1 matches neither branch, so the label keeps its previous text;
        // for example, 0.6 shows the pull-up prompt and 1.2 shows the release prompt.
        if (Math.abs(fraction)<1) {
            mTvTipLoading.setText("上拉加载");
        }
        if (Math.abs(fraction)>1) {
            mTvTipLoading.setText("释放加载");
        }
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
        mTvTipLoading.setText("正在加载");
    }

    @Override
    public void onPullReleasing(float fraction, final float maxBottomHeight, final float bottomHeight) {
        // On release only the below-1 case resets the label; a release past 1 leaves the text for
        // startAnim to replace.
        if (Math.abs(fraction)<1) {
            mTvTipLoading.setText("上拉加载");
        }
    }

    @Override
    public void onFinish() {
        mTvTipLoading.setText("加载完成");
        ((AnimationDrawable) mIvLoading.getDrawable()).stop();
    }

    @Override
    public void reset() {
        mTvTipLoading.setText("上拉加载");


    }
}
