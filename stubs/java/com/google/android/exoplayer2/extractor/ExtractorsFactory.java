// Stand-in for ExoPlayer r2.4 (not served by any registry here): what reads a container format (nothing is read here).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
