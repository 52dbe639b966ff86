// Stand-in for ExoPlayer r2.4 (not served by any registry here): one media URI, opened through the DataSource on a loader thread.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;
    private final Handler mEventHandler;
    private final EventListener mEventListener;
    private volatile Listener mListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
        mEventHandler = eventHandler;
        mEventListener = eventListener;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        // In this stub, the URI is opened at once on a new thread and the timeline is reported
        // only afterwards. ExoPlayer's version reports a single period of unknown duration right
        // away and reads the media later, when a period is created.
        mListener = listener;
        final DataSource dataSource = mDataSourceFactory.createDataSource();
        new Thread("ExtractorMediaSource") {
            @Override
            public void run() {
                Timeline timeline = null;
                IOException error = null;
                try {
                    timeline = new Timeline(dataSource.open(mUri));
                } catch (final IOException e) {
                    error = e;
                    if (mEventHandler != null && mEventListener != null) {
                        mEventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mEventListener.onLoadError(e);
                            }
                        });
                    }
                }
                Listener l = mListener;
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onLoadError(error);
                } else {
                    l.onSourceInfoRefreshed(timeline, null);
                }
            }
        }.start();
    }

    @Override
    public void releaseSource() {
        mListener = null;
    }
}
