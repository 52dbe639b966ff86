/*
 * Plays a registered fake media source in JCVideoPlayerStandard. It checks that the start
 * control's text switches between 播放 and 暂停 on each click, and that releaseAllVideos sets it back
 * to 播放.
 */
package com.dorridor.primaryzsd.widgets.view.jiecao;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JCVideoPlayerStandardTest {

    @Test
    public void startPlaysThenPausesAndReleaseAllStopsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1/video/a.mp4";
        // ShadowMediaPlayer plays only data sources it knows, so the URL is registered with a
        // 60-second duration and no preparation delay before the player is set up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(activity);
        player.setUp(url, 0, "第一课");
        TextView start = (TextView) player.findViewById(R.id.start);

        start.performClick();
        // Idling runs the queued main-looper work from the first click, after which the control
        // must show the pause label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂停", start.getText().toString());
        start.performClick();
        assertEquals("播放", start.getText().toString());
        start.performClick();
        assertEquals("暂停", start.getText().toString());

        // releaseAllVideos is static, so it reaches this player without a reference and must
        // return the control to its play label.
        JCVideoPlayer.releaseAllVideos();
        assertEquals("播放", start.getText().toString());
    }
}
