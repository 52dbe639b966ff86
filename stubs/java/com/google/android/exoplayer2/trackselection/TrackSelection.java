// Stand-in for ExoPlayer r2.4 (not served by any registry here).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
