// Stand-in for ExoPlayer r2.4 (not served by any registry here).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
