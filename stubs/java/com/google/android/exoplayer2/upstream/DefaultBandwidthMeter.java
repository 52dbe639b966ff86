// Stand-in for ExoPlayer r2.4 (not served by any registry here): no bytes pass through Java here, so there is nothing to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
