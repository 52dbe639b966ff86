// Stand-in for ExoPlayer r2.4 (not served by any registry here): the tracks of the media (none are exposed, nothing is decoded).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    private TrackGroupArray() {
    }
}
