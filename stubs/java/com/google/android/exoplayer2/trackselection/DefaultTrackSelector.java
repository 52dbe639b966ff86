// Stand-in for ExoPlayer r2.4 (not served by any registry here): nothing is decoded, so there are no tracks to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        // 不解码, 无轨道可选
    }
}
