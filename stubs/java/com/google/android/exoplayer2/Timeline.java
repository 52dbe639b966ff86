// Stand-in for ExoPlayer r2.4 (not served by any registry here): the periods of the prepared media, one after another, with their durations
// (C.TIME_UNSET where the media does not tell it).
package com.google.android.exoplayer2;

public class Timeline {
    private final long[] mDurationsMs;

    public Timeline(long... durationsMs) {
        mDurationsMs = durationsMs;
    }

    public int getPeriodCount() {
        return mDurationsMs.length;
    }

    public long getPeriodDurationMs(int periodIndex) {
        return mDurationsMs[periodIndex];
    }
}
