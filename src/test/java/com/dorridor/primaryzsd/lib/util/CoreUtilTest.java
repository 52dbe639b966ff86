/*
 * Checks several utility classes with Robolectric. DownTimer's ticks, pause and resume are driven
 * by virtual time on the paused main looper, and TimerUtil must report a period to its callback.
 * MD5 output and mobile-number validation are checked, and so is whether the default SharePrefTool
 * instance shares its storage with the instance named primary_share.
 */
package com.dorridor.primaryzsd.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dorridor.primaryzsd.global.PrimaryZSDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PrimaryZSDApplication.class)
public class CoreUtilTest {

    @Test
    public void downTimerTicksPausesAndFinishes() {
        final List<Long> ticks = new ArrayList<>();
        // A one-element array lets the anonymous listener increment a counter from inside its
        // callback.
        final int[] finished = {0};
        DownTimer timer = new DownTimer();
        timer.setTotalTime(3000);
        timer.setIntervalTime(1000);
        timer.setTimerLiener(new DownTimer.TimeListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onInterval(long remainTime) {
                ticks.add(remainTime);
            }
        });
        timer.start();
        // One virtual second is expected to produce two ticks, so the count includes a tick
        // delivered at or right after start.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        timer.pause();
        // Five more seconds pass while paused, and the count must still be two, so no ticks are
        // delivered during a pause.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(2, ticks.size());
        timer.resume();
        // Three seconds after resume covers the rest of the 3000 ms run: one more tick reporting
        // 1000 ms left, then exactly one onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(3, ticks.size());
        assertEquals(1000L, (long) ticks.get(2));
        assertEquals(1, finished[0]);
    }

    @Test
    public void timerMatchesByCallingClass() throws InterruptedException {
        final int[] period = {-1};
        TimerUtil.onResume();
        // Just over a second of real time passes between onResume and onPause. The assertion only
        // requires that the callback ran with a non-negative sum, because period starts at -1.
        Thread.sleep(1100);
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int timerSum) {
                period[0] = timerSum;
            }
        });
        assertTrue(period[0] >= 0);
    }

    @Test
    public void md5AndPhone() {
        // The expected value is the standard lowercase hex MD5 digest of the input.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.encodetoLowercase("123456"));
        assertTrue(MobileNumTool.isPhoneLegal("13800000001"));
        // The first number differs from the valid one only in its second digit, and the next has
        // ten digits, so both must be rejected.
        assertFalse(MobileNumTool.isPhoneLegal("12800000001"));
        assertFalse(MobileNumTool.isPhoneLegal("1380000000"));
    }

    @Test
    public void sharePrefDefaultIsClearedWithPrimaryShare() {
        SharePrefTool.getDefaultInstance().putString("k", "v");
        // Reading the value through the named instance shows both instances use the same
        // preferences, and clearing through one must empty the other.
        assertEquals("v", SharePrefTool.getInstance("primary_share").getString("k", null));
        SharePrefTool.getInstance("primary_share").clear();
        assertEquals(null, SharePrefTool.getDefaultInstance().getString("k", null));
    }
}
