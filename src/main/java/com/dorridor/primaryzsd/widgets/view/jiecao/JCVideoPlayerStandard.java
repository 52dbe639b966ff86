/*
 * Adds a title and a start button to the player, both bound from R.layout.widget_jc_player, and
 * turns each playback state into a label on the start button. Code-created instances inflate the
 * layout at once; XML instances bind in onFinishInflate, after an include may already have
 * supplied the views.
 */
package com.dorridor.primaryzsd.widgets.view.jiecao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

/**
 * 带标题, 播放按钮(start)和全屏按钮(fullscreen, 由页面设置点击)的播放器
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    private TextView mStartView;
    private TextView mTitleView;

    public JCVideoPlayerStandard(Context context) {
        super(context, null);
        // No XML children will follow this constructor, so the views are bound here.
        bindViews();
    }

    /** 布局里用 include 放入 widget_jc_player */
    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // Inflates only when no start view exists, so a layout already included from XML is not
        // added twice.
        if (findViewById(R.id.start) == null) {
            inflate(getContext(), R.layout.widget_jc_player, this);
        }
        mTitleView = (TextView) findViewById(R.id.widget_jc_title);
        mStartView = (TextView) findViewById(R.id.start);
        mStartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart();
            }
        });
    }

    /**
     * @param objects objects[0]为标题
     */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        // super.setUp calls onStateChanged, so mStartView must already be bound.
        super.setUp(url, screen, objects);
        // String.valueOf makes a null title show as the text null; no extra arguments clear the
        // title.
        mTitleView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
    }

    @Override
    protected void onStateChanged(int state) {
        switch (state) {
            case STATE_PREPARING:
                mStartView.setText("加载中");
                break;
            case STATE_PLAYING:
                mStartView.setText("暂停");
                break;
            case STATE_ERROR:
                mStartView.setText("播放失败, 点击重试");
                break;
            case STATE_COMPLETE:
                mStartView.setText("重播");
                break;
            // STATE_NORMAL and STATE_PAUSE both fall here and show the play label.
            default:
                mStartView.setText("播放");
        }
    }
}
