// Stand-in for ExoPlayer r2.4 (not served by any registry here): plays its sources one after another, each as one period.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mSources;
    private Timeline[] mTimelines;
    private Listener mListener;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        mSources = mediaSources;
    }

    @Override
    public synchronized void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        mListener = listener;
        mTimelines = new Timeline[mSources.length];
        for (int i = 0; i < mSources.length; i++) {
            final int index = i;
            mSources[i].prepareSource(player, false, new Listener() {
                @Override
                public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
                    onChildPrepared(index, timeline);
                }

                @Override
                public void onLoadError(IOException error) {
                    onChildError(error);
                }
            });
        }
    }

    /** 各段都已就绪时, 报告首尾相接的时间线 */
    private synchronized void onChildPrepared(int index, Timeline timeline) {
        mTimelines[index] = timeline;
        int count = 0;
        for (Timeline t : mTimelines) {
            if (t == null) {
                return;
            }
            count += t.getPeriodCount();
        }
        long[] durations = new long[count];
        int n = 0;
        for (Timeline t : mTimelines) {
            for (int i = 0; i < t.getPeriodCount(); i++) {
                durations[n++] = t.getPeriodDurationMs(i);
            }
        }
        if (mListener != null) {
            mListener.onSourceInfoRefreshed(new Timeline(durations), null);
        }
    }

    /** 任何一段打不开, 整体即打不开 (只报告一次) */
    private synchronized void onChildError(IOException error) {
        // ExoPlayer's MediaSource.Listener has no onLoadError. There, a source failure surfaces
        // when the player calls maybeThrowSourceInfoRefreshError, which this stub's MediaSource
        // does not declare.
        if (mListener != null) {
            mListener.onLoadError(error);
            mListener = null;
        }
    }

    @Override
    public synchronized void releaseSource() {
        mListener = null;
        for (MediaSource source : mSources) {
            source.releaseSource();
        }
    }
}
