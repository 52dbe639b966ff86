/*
 * Drives an activity through its Robolectric lifecycle. It checks that the activity appears in the
 * application's sActivities map, keyed by class name, while it is alive, and is gone after
 * destroy. It also checks that the startActivity(Class, Bundle) helper builds an explicit intent
 * that carries the bundle's extras.
 */
package com.dorridor.primaryzsd.lib.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.dorridor.primaryzsd.app.course.activities.RuleOfCDKeyActivity;
import com.dorridor.primaryzsd.app.mine.UserDealActivity;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = PrimaryZSDApplication.class)
public class BaseActivityTest {

    @Test
    public void registersWhileAliveAndStartsWithExtras() {
        // setup() runs create, start and resume, so the activity must already be registered when
        // it returns.
        ActivityController<UserDealActivity> controller = Robolectric.buildActivity(UserDealActivity.class).setup();
        UserDealActivity activity = controller.get();
        assertSame(activity, PrimaryZSDApplication.sActivities.get(UserDealActivity.class.getName()));

        Bundle bundle = new Bundle();
        bundle.putString("title", "t");
        activity.startActivity(RuleOfCDKeyActivity.class, bundle);
        // Robolectric records the started intent instead of launching anything, and
        // getNextStartedActivity reads that recorded intent back for inspection.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuleOfCDKeyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t", next.getStringExtra("title"));

        // Showing and hiding progress is checked only for not throwing; the message text has no
        // assertion.
        activity.showProgress(false, "正在注册...");
        activity.hideProgress();
        // Destroy follows pause and stop, matching the real order, before the map entry is
        // expected to be removed.
        controller.pause().stop().destroy();
        assertFalse(PrimaryZSDApplication.sActivities.containsKey(UserDealActivity.class.getName()));
    }
}
