/*
 * Shows each dialog class on a live UserDealActivity with the ConfirmDialog style and looks for
 * views its layout should contain, which shows the content view was set. For ConfirmDialog and
 * RedeemTipDialog it also checks that text set after show reaches the message or title view. It
 * also checks that ConfirmDialog's cancel view dismisses the dialog.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.UserDealActivity;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PrimaryZSDApplication.class)
public class CoreDialogsTest {

    @Test
    public void dialogsShowTheirViews() {
        UserDealActivity activity = Robolectric.buildActivity(UserDealActivity.class).setup().get();

        ConfirmDialog confirm = new ConfirmDialog(activity, R.style.ConfirmDialog);
        confirm.show();
        // The message is set after show, so the message view must already exist once the dialog is
        // shown.
        confirm.setMessage("数学权限已到期~快去兑换吧");
        assertEquals("数学权限已到期~快去兑换吧", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        // Only the click on the cancel view is made, with no dismiss call, so that view must close
        // the dialog by itself.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());

        RedeemTipDialog redeem = new RedeemTipDialog(activity, R.style.ConfirmDialog);
        redeem.show();
        redeem.setTitle("语文权限已到期~快去兑换吧");
        // The assertion reads tv_title, so setTitle must reach the layout's own title view.
        assertEquals("语文权限已到期~快去兑换吧", ((TextView) redeem.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(redeem.findViewById(R.id.tv_confirm));

        // The remaining dialogs are checked only for a key view existing after show, which shows
        // their layouts were inflated.
        CheckoutDialog checkout = new CheckoutDialog(activity, R.style.ConfirmDialog);
        checkout.show();
        assertNotNull(checkout.findViewById(R.id.et));
        WifiTipDialog wifi = new WifiTipDialog(activity, R.style.ConfirmDialog);
        wifi.show();
        assertNotNull(wifi.findViewById(R.id.tv_cancel));
        ExpandExitDialog exit = new ExpandExitDialog(activity, R.style.ConfirmDialog);
        exit.show();
        assertNotNull(exit.findViewById(R.id.tv_tip));
        ExpandShowScoreDialog score = new ExpandShowScoreDialog(activity, R.style.ConfirmDialog);
        score.show();
        assertNotNull(score.findViewById(R.id.iv_score));
        assertNotNull(score.findViewById(R.id.tv_next_level));
    }
}
