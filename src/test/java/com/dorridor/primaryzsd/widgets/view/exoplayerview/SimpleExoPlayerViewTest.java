/*
 * Attaches a real SimpleExoPlayer to a SimpleExoPlayerView and checks that the exo_pause control
 * follows the player's play-when-ready flag. Clicking that control must pause playback.
 * setForceHide must keep the controller hidden even when the view is clicked, and show it again
 * once cleared.
 */
package com.dorridor.primaryzsd.widgets.view.exoplayerview;

import android.app.Activity;
import android.view.View;

import com.dorridor.primaryzsd.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SimpleExoPlayerViewTest {

    @Test
    public void pauseViewShowsWhilePlayingAndItsClickPauses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleExoPlayerView view = new SimpleExoPlayerView(activity);
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(activity,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        view.setPlayer(player);
        View pause = view.findViewById(R.id.exo_pause);
        // With no playback requested, the pause control starts hidden.
        assertEquals(View.GONE, pause.getVisibility());

        player.setPlayWhenReady(true);
        // The view must react to the player's state change at once, without idling the looper.
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.GONE, pause.getVisibility());

        view.setForceHide(true);
        // While force hide is on, even a click on the view must leave the controller gone.
        view.performClick();
        assertEquals(View.GONE, view.findViewById(R.id.widget_exo_controller).getVisibility());
        // Clearing the flag must show the controller again with no further click.
        view.setForceHide(false);
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_exo_controller).getVisibility());
    }
}
