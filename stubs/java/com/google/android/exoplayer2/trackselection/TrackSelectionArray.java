// Stand-in for ExoPlayer r2.4 (not served by any registry here): the selected tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        length = trackSelections.length;
    }
}
