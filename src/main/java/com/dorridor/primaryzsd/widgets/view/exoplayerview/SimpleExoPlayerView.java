/*
 * A FrameLayout that shows playback controls for a SimpleExoPlayer. It binds the controller's
 * views from XML or inflates them itself. setPlayer registers this view as the player's listener.
 * Every state, seek or timeline event calls updateControls, which swaps the play and pause
 * buttons, writes the position and duration, and while playing re-posts itself each second.
 * setPlayer must run before the buttons are tapped, because their listeners call the player
 * directly.
 */
package com.dorridor.primaryzsd.widgets.view.exoplayerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Locale;

/**
 * ExoPlayer的播放界面: 底部控制条有播放/暂停(exo_pause, 播放时可见)和播放时间, 点击画面显示或隐藏控制条;
 * setForceHide(true)时控制条一直隐藏
 */
public class SimpleExoPlayerView extends FrameLayout implements ExoPlayer.EventListener {

    private View mController;
    private View mPlayView;
    private View mPauseView;
    private TextView mTimeView;
    private SimpleExoPlayer mPlayer;
    private boolean mForceHide;

    /**
     * Runs updateControls once. That call schedules the next run only while playing, so the loop
     * stops on its own when playback stops.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateControls();
        }
    };

    /**
     * Created from code, this view has no XML children to wait for, so it binds immediately.
     * Created from XML, it binds in onFinishInflate instead.
     */
    public SimpleExoPlayerView(Context context) {
        super(context, null);
        bindViews();
    }

    /** 布局里用 include 放入 widget_exo_controller */
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // The layout is inflated only when the XML did not already include the controller, so both
        // creation paths end up with the same view ids.
        if (findViewById(R.id.exo_pause) == null) {
            inflate(getContext(), R.layout.widget_exo_controller, this);
        }
        mController = findViewById(R.id.widget_exo_controller);
        mPlayView = findViewById(R.id.widget_exo_play);
        mPauseView = findViewById(R.id.exo_pause);
        mTimeView = (TextView) findViewById(R.id.widget_exo_time);
        mPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After playback has ended, it seeks back to the start so that play restarts
                // instead of staying at the end.
                if (mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                    mPlayer.seekTo(0);
                }
                mPlayer.setPlayWhenReady(true);
            }
        });
        mPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.setPlayWhenReady(false);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With forceHide on, taps are ignored, so the controller cannot be brought back.
                if (!mForceHide) {
                    mController.setVisibility(mController.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        // The old player is detached so that its events no longer update this view.
        if (mPlayer != null) {
            mPlayer.removeListener(this);
        }
        mPlayer = player;
        player.addListener(this);
        updateControls();
    }

    public void setForceHide(boolean forceHide) {
        mForceHide = forceHide;
        // Turning forceHide off always shows the controller, whatever it showed before.
        mController.setVisibility(forceHide ? GONE : VISIBLE);
    }

    private void updateControls() {
        // Any pending refresh is removed first, so however many events arrive only one one-second
        // loop is running.
        removeCallbacks(mUpdateProgress);
        // Playback that has ended counts as stopped even though playWhenReady is still true, so
        // the play button reappears.
        boolean playing = mPlayer.getPlayWhenReady()
                && mPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED;
        mPauseView.setVisibility(playing ? VISIBLE : GONE);
        mPlayView.setVisibility(playing ? GONE : VISIBLE);
        long duration = mPlayer.getDuration();
        // Duration is TIME_UNSET while it is unknown, for example before the media is prepared, so
        // only the position is shown.
        mTimeView.setText(duration == C.TIME_UNSET ? format(mPlayer.getCurrentPosition())
                : format(mPlayer.getCurrentPosition()) + " / " + format(duration));
        if (playing) {
            postDelayed(mUpdateProgress, 1000);
        }
    }

    /**
     * 125000 ms becomes "02:05". Minutes do not wrap at the hour, so 3725000 ms shows as "62:05".
     */
    private static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The refresh loop is stopped when the view leaves the window, so the posted runnable no
        // longer updates it.
        removeCallbacks(mUpdateProgress);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateControls();
    }

    @Override
    public void onPositionDiscontinuity() {
        updateControls();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        updateControls();
    }

    /**
     * Track, loading, error and speed events leave the controls unchanged.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }
}
