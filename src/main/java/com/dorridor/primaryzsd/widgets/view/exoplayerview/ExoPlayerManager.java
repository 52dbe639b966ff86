/*
 * Holds only a log tag, built from the class's simple name.
 */
package com.dorridor.primaryzsd.widgets.view.exoplayerview;

public class ExoPlayerManager {
    private static final String TAG = ExoPlayerManager.class.getSimpleName();
}
