/*
 * These Robolectric tests drive the settings area through AppRunner against a local ZsdServer,
 * then check both the screens and the rows the server stored. Each test logs in and reaches
 * SettingActivity through openSettings before acting on feedback, cache clearing, the about page
 * or the hidden server-switch dialog. Only the server-switch test starts a second server. tearDown
 * resets the global Constant.TEST flag and the test_host property, and stops that second server,
 * so the next test talks to mServer again.
 */
package com.dorridor.primaryzsd.app.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.MultipleItem;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;
import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Server from AppRunner.server(). The tests read its "advice" and "users" tables to see what
     * the app actually sent.
     */
    private ZsdServer mServer;
    /**
     * Null unless a test starts a second server, which is why tearDown checks it before stopping.
     */
    private ZsdServer mTestServer;
    private final AppRunner mRunner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
    }

    @After
    public void tearDown() {
        // A passing server-switch test leaves this static flag true; without the reset, later
        // tests would run against the wrong host.
        Constant.TEST = false;
        System.clearProperty("test_host");
        if (mTestServer != null) mTestServer.stop();
    }

    /**
     * Logs in as the seeded account, switches to the "mine" tab and lets it settle before clicking
     * the settings row, because the row only exists once that fragment is shown.
     */
    private SettingActivity openSettings() throws Exception {
        MainActivity main = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        main.findViewById(R.id.rly_my_fragment_setting).performClick();
        return mRunner.waitFor(SettingActivity.class, 5);
    }

    @Test
    public void feedbackUploadsItsScreenshotsAndIsStored() throws Exception {
        shadowOf(mRunner.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openSettings();
        mRunner.tap("setting_aty_rly_adavice");
        AdviceFeedbackActivity advice = mRunner.waitFor(AdviceFeedbackActivity.class, 5);
        mRunner.run(1);
        mRunner.tap("rb_software");
        // Each appended phrase is 10 characters, so the loop stops at 250. The input keeps only
        // 200, which is why the counter reads 200/200 and the stored askContent equals
        // text.substring(0, 200).
        StringBuilder text = new StringBuilder();
        while (text.length() < 250) text.append("练习第2题排版乱码。");
        mRunner.type("et_input_content", text.toString());
        assertEquals("200/200", ((TextView) mRunner.view("tv_char_num_tip")).getText().toString());

        // 点 "+" 格, 弹窗里选 "从相册选择", 在系统选图界面选三张
        RecyclerView grid = (RecyclerView) mRunner.view("recyclerview");
        // Lets the grid lay out so getChildAt(0), the add cell, exists.
        mRunner.run(0.3);
        // Sends a real down/up pair at the cell's centre instead of performClick, so the grid's
        // own touch handling decides what was hit.
        tapChild(grid, grid.getChildAt(0).findViewById(R.id.iv_pic_n));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_gallery).performClick();
        PhotoPickerActivity picker = mRunner.waitFor(PhotoPickerActivity.class, 3);
        // The picker asks the system for images with ACTION_GET_CONTENT. The test keeps that
        // intent so it can answer it.
        Intent system = shadowOf(mRunner.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        // Three real PNG files are packed into one ClipData, the form a multi-select result takes.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(png(advice, "a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(png(advice, "b.png"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(png(advice, "c.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The answer goes to the picker first. The picker's own result code and intent are then
        // relayed to the feedback screen, so the feedback screen sees only what the picker chose
        // to return.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        shadowOf(advice).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 三张已满: 格子里只有三张图, 没有 "+"
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) assertEquals(MultipleItem.IMG_NORMAL, grid.getAdapter().getItemViewType(i));

        advice.findViewById(R.id.btn_confirm).performClick();
        // Polls up to 100 steps until the server has a row and the screen is finishing, since the
        // upload and the finish happen asynchronously.
        for (int i = 0; i < 100 && (mServer.table("advice").size() == 0 || !advice.isFinishing()); i++) mRunner.run(0.1);
        mRunner.run(0.3);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
        JsonObject stored = mServer.table("advice").get(0).getAsJsonObject();
        // 1001 is the logged-in account, and type 2 is what the rb_software choice sends.
        assertEquals(1001, stored.get("userId").getAsInt());
        assertEquals(2, stored.get("type").getAsInt());
        assertEquals(text.substring(0, 200), stored.get("askContent").getAsString());
        JsonArray keys = stored.getAsJsonArray("askUrl");
        assertEquals(3, keys.size());
        for (int i = 0; i < 3; i++) {
            // Each stored key must resolve under the host's static/upload/ path with HTTP 200.
            // This proves the three images were uploaded, not just named.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("host") + "static/upload/" + keys.get(i).getAsString()).openConnection();
            assertEquals(200, c.getResponseCode());
        }
    }

    @Test
    public void emptyFeedbackCannotBeSubmitted() throws Exception {
        openSettings();
        mRunner.tap("setting_aty_rly_adavice");
        AdviceFeedbackActivity advice = mRunner.waitFor(AdviceFeedbackActivity.class, 5);
        // Typing real text and then only spaces checks that a whitespace-only body counts as
        // empty. The button keeps the colortexttime colour and the click neither finishes the
        // screen nor stores a row.
        mRunner.type("et_input_content", "有内容");
        mRunner.type("et_input_content", "   ");
        TextView submit = (TextView) mRunner.view("btn_confirm");
        assertEquals(advice.getResources().getColor(R.color.colortexttime), submit.getCurrentTextColor());
        submit.performClick();
        mRunner.run(1);
        assertFalse(advice.isFinishing());
        assertEquals(0, mServer.table("advice").size());
    }

    @Test
    public void aSecondFeedbackIsSentWithTheTypeItsScreenShows() throws Exception {
        SettingActivity settings = openSettings();
        // 第一条选 "题目纠错", 第二条用界面默认选中的 "意见建议"
        Activity advice = settings;
        // The first pass waits until the front activity is no longer the settings screen. The
        // second pass waits until it is no longer the first feedback screen, so each pass works on
        // a fresh feedback screen.
        for (int i = 0; i < 2; i++) {
            settings.findViewById(R.id.setting_aty_rly_adavice).performClick();
            for (int j = 0; j < 50 && mRunner.front() == advice; j++) mRunner.run(0.1);
            advice = mRunner.front();
            assertTrue(advice instanceof AdviceFeedbackActivity);
            // Both screens start on rb_advice, which shows the first pass's rb_question choice is
            // not carried over. That is why the rows hold type 1, then type 4.
            assertTrue(((android.widget.RadioButton) mRunner.view("rb_advice")).isChecked());
            if (i == 0) mRunner.tap("rb_question");
            mRunner.type("et_input_content", "反馈" + i);
            mRunner.tap("btn_confirm");
            // Waits until the table holds i + 1 rows.
            for (int j = 0; j < 50 && mServer.table("advice").size() == i; j++) mRunner.run(0.1);
            mRunner.run(0.6); // 防抖: 半秒内的再次点击不算
        }
        assertEquals(1, mServer.table("advice").get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(4, mServer.table("advice").get(1).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void clearCacheDeletesTheCacheFilesAndShowsTheNewSize() throws Exception {
        File cached = new File(mRunner.app.getCacheDir(), "old/page.bin");
        cached.getParentFile().mkdirs();
        // A 300 KiB file ensures the shown cache size starts above zero.
        new FileOutputStream(cached).write(new byte[300 * 1024]);
        SettingActivity setting = openSettings();
        TextView size = (TextView) mRunner.view("setting_act_tv_cache_size");
        // The size text is filled in asynchronously, so the test waits until it is non-empty.
        for (int i = 0; i < 50 && size.getText().length() == 0; i++) mRunner.run(0.1);
        assertNotEquals(Formatter.formatFileSize(setting, 0), size.getText().toString());

        mRunner.tap("setting_aty_rly_clear_cache");
        ShadowDialog.getLatestDialog().findViewById(R.id.cache_dialog_confirm).performClick();
        // Waits until the label shows the formatted zero size, which the app writes only after
        // deleting.
        for (int i = 0; i < 50 && !Formatter.formatFileSize(setting, 0).equals(size.getText().toString()); i++) mRunner.run(0.1);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(Formatter.formatFileSize(setting, 0), size.getText().toString());
    }

    @Test
    public void aboutShowsTheIntroAndVersionAndOpensTheUserAgreement() throws Exception {
        openSettings();
        mRunner.tap("setting_aty_rly_about_knowledge");
        AboutMineActivity about = mRunner.waitFor(AboutMineActivity.class, 5);
        assertTrue(AppRunner.texts(about).contains("版本号2.1.6"));
        assertTrue(((TextView) mRunner.view("about_mine_tv")).getText().toString().startsWith("知识典App"));
        mRunner.tap("about_mine__user_tv");
        UserDealActivity deal = mRunner.waitFor(UserDealActivity.class, 5);
        assertTrue(AppRunner.texts(deal).contains("知识典教育服务使用协议"));
    }

    @Test
    public void rightServerPasswordLogsOutAndTheAppThenTalksToTheTestHost() throws Exception {
        // The test server is seeded from seed.json. Its URL is built from port() after start, and
        // test_host points the app's test mode at it.
        mTestServer = new ZsdServer(0, "stubs/server/seed.json").start();
        System.setProperty("test_host", "http://127.0.0.1:" + mTestServer.port() + "/");
        openSettings();
        mRunner.tap("setting_aty_rly_about_knowledge");
        mRunner.waitFor(AboutMineActivity.class, 5);
        // The token from before the switch is kept so the test can later prove the re-login never
        // reached mServer.
        String token = token(mServer).getAsString();

        // The accepted password logs the user out to LoginActivity and sets Constant.TEST. The
        // next login must land only on mTestServer.
        serverDialog("87654321").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        mRunner.waitFor(LoginActivity.class, 5);
        assertTrue(Constant.TEST);
        mRunner.login("13800000001", "123456");
        mRunner.waitFor(MainActivity.class, 10);
        assertFalse(token(mTestServer).isJsonNull());
        assertEquals(token, token(mServer).getAsString());
    }

    @Test
    public void wrongServerPasswordChangesNothing() throws Exception {
        openSettings();
        mRunner.tap("setting_aty_rly_about_knowledge");
        AboutMineActivity about = mRunner.waitFor(AboutMineActivity.class, 5);
        // A wrong password only shows a toast: the flag stays false and the about screen stays in
        // front.
        serverDialog("12345678").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        mRunner.run(0.5);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.TEST);
        assertTrue(mRunner.front() == about && !about.isFinishing());
    }

    /** 旗子点四下再点简介, 弹出切换服务器的密码框, 输入 password */
    private AlertDialog serverDialog(String password) {
        for (int i = 0; i < 4; i++) mRunner.tap("iv_flag");
        mRunner.tap("about_mine_tv");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's input is found by walking its decor view, since the helper has no id to
        // look it up by.
        editText(dialog.getWindow().getDecorView()).setText(password);
        return dialog;
    }

    /** 用户 1001 最近一次登录时服务器发的 token */
    private static com.google.gson.JsonElement token(ZsdServer server) {
        // Relies on the first row of "users" being account 1001.
        return server.table("users").get(0).getAsJsonObject().get("token");
    }

    /**
     * Depth-first search that returns the first EditText in tree order, or null when the tree has
     * none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** 手指在 rv 里的 child 上点一下 */
    private static void tapChild(RecyclerView rv, View child) {
        // Converts the child's window position into coordinates local to the RecyclerView. For
        // example, with rv at (0,100) and a 120×120 child at (0,160), the tap lands at (60,120).
        // Down and up share down time t, and the up comes 50 ms later.
        int[] a = new int[2], b = new int[2];
        rv.getLocationInWindow(a);
        child.getLocationInWindow(b);
        float x = b[0] - a[0] + child.getWidth() / 2f, y = b[1] - a[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Writes a 64×48 RGB image, all black since a new BufferedImage is zero-filled, as a PNG into
     * the activity's files directory.
     */
    private static File png(Activity a, String name) throws Exception {
        File f = new File(a.getFilesDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
