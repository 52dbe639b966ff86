// Stand-in for ExoPlayer r2.4 (not served by any registry here): nothing is decoded, so there are no tracks to adapt.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
            // 不解码, 无轨道可选
        }
    }
}
