// Stand-in for ExoPlayer r2.4 (not served by any registry here): a plain player that decodes nothing. It keeps the media source,
// playWhenReady, state, period and position (running with the clock while playing), moves to the next period when a
// period of known duration ends, and tells its listeners on the main looper as these change. A source that cannot be
// opened ends in STATE_IDLE with onPlayerError.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    /**
     * In this stub, events always arrive on the main looper. ExoPlayer uses the looper of the
     * thread that created the player, and falls back to the main looper only when that thread has
     * none.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> mListeners = new CopyOnWriteArraySet<>();
    private final Runnable mPeriodEnd = new Runnable() {
        @Override
        public void run() {
            onPeriodEnd();
        }
    };
    private MediaSource mSource;
    private Timeline mTimeline;
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;
    private int mPeriodIndex;
    /** 在 mSince (elapsedRealtime) 时刻的播放位置 */
    private long mPositionMs;
    private long mSince;

    SimpleExoPlayer() {
    }

    /**
     * In this stub the mode is ignored because no video is rendered. ExoPlayer passes the mode on
     * to its video renderers.
     */
    public void setVideoScalingMode(int videoScalingMode) {
        // 不解码, 没有画面可缩放
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        if (mSource != null && mSource != mediaSource) {
            mSource.releaseSource();
        }
        mSource = mediaSource;
        mTimeline = null;
        mPeriodIndex = 0;
        mPositionMs = 0;
        mSince = SystemClock.elapsedRealtime();
        for (EventListener l : mListeners) {
            l.onLoadingChanged(true);
        }
        setState(STATE_BUFFERING);
        mediaSource.prepareSource(this, true, new MediaSource.Listener() {
            @Override
            public void onSourceInfoRefreshed(final Timeline timeline, Object manifest) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(mediaSource, timeline);
                    }
                });
            }

            @Override
            public void onLoadError(final IOException error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSourceError(mediaSource, error);
                    }
                });
            }
        });
    }

    private void onPrepared(MediaSource source, Timeline timeline) {
        if (source != mSource) {
            return;
        }
        mTimeline = timeline;
        for (EventListener l : mListeners) {
            l.onTimelineChanged(timeline, null);
            // In this stub the tracks are always empty because nothing is decoded. ExoPlayer
            // reports the tracks its track selector chose.
            l.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
            l.onLoadingChanged(false);
        }
        setState(STATE_READY);
    }

    private void onSourceError(MediaSource source, IOException error) {
        if (source != mSource) {
            return;
        }
        for (EventListener l : mListeners) {
            l.onLoadingChanged(false);
        }
        setState(STATE_IDLE);
        ExoPlaybackException e = ExoPlaybackException.createForSource(error);
        for (EventListener l : mListeners) {
            l.onPlayerError(e);
        }
    }

    private void setState(int state) {
        mPositionMs = getCurrentPosition();
        mSince = SystemClock.elapsedRealtime();
        mState = state;
        for (EventListener l : mListeners) {
            l.onPlayerStateChanged(mPlayWhenReady, state);
        }
        scheduleEnd();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == mPlayWhenReady) {
            return;
        }
        mPositionMs = getCurrentPosition();
        mSince = SystemClock.elapsedRealtime();
        mPlayWhenReady = playWhenReady;
        for (EventListener l : mListeners) {
            l.onPlayerStateChanged(playWhenReady, mState);
        }
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    private boolean isPlaying() {
        return mPlayWhenReady && mState == STATE_READY;
    }

    /** 播放中且本段时长已知时, 在本段结束处排定 onPeriodEnd */
    private void scheduleEnd() {
        mHandler.removeCallbacks(mPeriodEnd);
        long duration = getDuration();
        if (isPlaying() && duration != C.TIME_UNSET) {
            mHandler.postDelayed(mPeriodEnd, Math.max(0, duration - mPositionMs));
        }
    }

    private void onPeriodEnd() {
        if (mPeriodIndex + 1 < mTimeline.getPeriodCount()) {
            mPeriodIndex++;
            mPositionMs = 0;
            mSince = SystemClock.elapsedRealtime();
            for (EventListener l : mListeners) {
                l.onPositionDiscontinuity();
            }
            scheduleEnd();
        } else {
            setState(STATE_ENDED);
        }
    }

    /** 在当前段内跳到 positionMs */
    @Override
    public void seekTo(long positionMs) {
        long duration = getDuration();
        mPositionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        mSince = SystemClock.elapsedRealtime();
        for (EventListener l : mListeners) {
            l.onPositionDiscontinuity();
        }
        if (mState == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    /** 跳到第 windowIndex 段的 positionMs (每段一个窗口) */
    public void seekTo(int windowIndex, long positionMs) {
        // This stub does no range check. ExoPlayer throws IllegalSeekPositionException for a
        // window index outside the timeline.
        mPeriodIndex = windowIndex;
        seekTo(positionMs);
    }

    @Override
    public void release() {
        mHandler.removeCallbacks(mPeriodEnd);
        if (mSource != null) {
            mSource.releaseSource();
            mSource = null;
        }
        mListeners.clear();
        mState = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return mTimeline == null ? C.TIME_UNSET : mTimeline.getPeriodDurationMs(mPeriodIndex);
    }

    @Override
    public long getCurrentPosition() {
        long position = mPositionMs + (isPlaying() ? SystemClock.elapsedRealtime() - mSince : 0);
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    @Override
    public int getCurrentPeriodIndex() {
        return mPeriodIndex;
    }

    public int getCurrentWindowIndex() {
        return mPeriodIndex;
    }
}
