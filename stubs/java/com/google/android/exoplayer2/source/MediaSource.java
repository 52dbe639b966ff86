// Stand-in for ExoPlayer r2.4 (not served by any registry here): media that a player prepares; it reports its timeline (or why it
// could not be opened) to the listener it was prepared with, from a loader thread.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public interface MediaSource {
    interface Listener {
        void onSourceInfoRefreshed(Timeline timeline, Object manifest);

        void onLoadError(IOException error);
    }

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener);

    /** 此后不再向监听者报告 */
    void releaseSource();
}
