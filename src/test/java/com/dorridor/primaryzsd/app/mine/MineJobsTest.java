/*
 * Robolectric tests of the "Mine" tab and the personal-info screens, run against the in-process
 * ZsdServer that AppRunner supplies. Each test logs in through AppRunner and taps views by
 * resource-id name. It then advances the app clock in small steps, polling the visible texts or
 * the server's JSON tables until the expected state appears or a real-time deadline passes.
 * Assertions check three places that must agree: the server row, the User singleton and what the
 * screen shows. Several tests first edit seeded rows returned by user() or mServer.table(), so the
 * app loads a chosen scenario at login.
 */
package com.dorridor.primaryzsd.app.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.CoursePermissionActivity;
import com.dorridor.primaryzsd.app.course.activities.RuleOfCDKeyActivity;
import com.dorridor.primaryzsd.app.loginandregister.OutofDateActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Shared test server; its tables are read and edited directly to set up and verify each case.
     */
    private ZsdServer mServer;
    /**
     * Built fresh for every test; it drives login, taps, typing and the app clock.
     */
    private AppRunner mRunner;
    /**
     * Set only by openUserInfo and used to return to the Mine tab at the end of the edits test; it
     * stays null in tests that log in some other way.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mRunner = new AppRunner();
        // 一直转的加载动画不让时钟跟着每一帧往前跳
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Linear scan of the users table by numeric id. It fails the test with an AssertionError
     * instead of returning null, so a wrong seed id shows up at once. Tests edit the returned
     * object before logging in to change what the app will load.
     */
    private JsonObject user(long id) {
        for (JsonElement e : mServer.table("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    /** 登录后从 "我的" 页进入个人信息, 等资料载入 */
    private UserInfoActivity openUserInfo() throws Exception {
        // This mobile belongs to the row with id 1001, which the later assertions read back
        // through user(1001).
        mMain = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        mRunner.tap("rly_my_fragment_pass");
        UserInfoActivity info = mRunner.waitFor(UserInfoActivity.class, 5);
        // The account number is the sign that the profile has been fetched and bound to the
        // screen.
        waitForText(info, "ZSD1001", 5);
        return info;
    }

    /**
     * Steps the app clock by 0.1 s until text is among the activity's visible texts. The deadline
     * is measured in real time, not app time. On timeout the message lists the texts that were
     * present.
     */
    private void waitForText(Activity a, String text, double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!AppRunner.texts(a).contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " 不在 " + AppRunner.texts(a));
            mRunner.run(0.1);
        }
    }

    private int id(String name) {
        // Resolves a view id from its name at run time, which lets the edits table hold ids as
        // plain strings.
        return mRunner.app.getResources().getIdentifier(name, "id", mRunner.app.getPackageName());
    }

    /** 前台的编辑页关闭后, 系统让下面的 Activity 回到前台 */
    private void back(Activity below) {
        // Calls the three callbacks in the order Android uses when an activity returns to the
        // front, so anything the screen does in them runs before the test reads it.
        android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnRestart(below);
        in.callActivityOnStart(below);
        in.callActivityOnResume(below);
    }

    /** Glide 为这个视图发出的请求所加载的地址 */
    private static Object glideModel(ImageView v) throws Exception {
        // Glide keeps its request under its own tag key for custom view targets. The plain tag is
        // tried second, and null means no load was started for this view.
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) request = v.getTag();
        if (request == null) return null;
        // The loaded address is read by reflection from the request's private field named model; a
        // request class without that field throws NoSuchFieldException.
        Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }

    @Test
    public void profileSummaryShowsTheMobileWithoutAName_theAvatarAndTheAccount() throws Exception {
        // With the name cleared and an avatar key set, the summary must fall back to the masked
        // mobile and build the avatar URL from the key.
        user(1002).add("name", JsonNull.INSTANCE);
        user(1002).addProperty("avatarKey", "e-uid-1.jpg");
        MainActivity main = mRunner.loginAs("13800000002", "654321");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        // Masking keeps the first three and last four digits, so 13800000002 becomes 138****0002.
        assertEquals("138****0002", ((TextView) main.findViewById(R.id.tv_my_fragment_name)).getText().toString());
        assertEquals("ZSD1002", ((TextView) main.findViewById(R.id.tv_my_fragment_account_number)).getText().toString());
        // The avatar address is the test server's upload path followed by the stored key.
        assertEquals("http://127.0.0.1:" + mServer.port() + "/static/upload/e-uid-1.jpg",
                glideModel((ImageView) main.findViewById(R.id.civ_my_fragment_head_photo)));
    }

    @Test
    public void personalInfoShowsEveryFieldFromTheServer() throws Exception {
        UserInfoActivity info = openUserInfo();
        List<String> texts = AppRunner.texts(info);
        // One value per profile field, each matched as a whole string against the visible texts.
        for (String t : new String[]{"小明", "男", "杭州市", "ZSD1001", "三年级", "数学", "王老师", "13900000001", "实验小学", "文三路1号"}) {
            assertTrue(t + " 不在 " + texts, texts.contains(t));
        }
    }

    @Test
    public void avatarPickedFromTheGalleryIsCompressedUploadedSavedAndShown() throws Exception {
        UserInfoActivity info = openUserInfo();
        mRunner.tap("user_info_act_rly_user_head");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_gallery).performClick();
        // Removes the gallery launch from the application's started-activity queue; the same
        // launch is then taken from the activity's for-result queue.
        shadowOf(mRunner.app).getNextStartedActivity(); // 相册是系统的, 不由 AppRunner 打开
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // 相册交回用户选的照片
        File photo = new File(info.getExternalFilesDir(null), "IMG_0001.png");
        // The size check below needs a large PNG, so that the uploaded file coming out smaller
        // proves compression.
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream os = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Delivers the pick result as a gallery would, with a file URI that the app can resolve to
        // a path.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        long end = System.currentTimeMillis() + 10000;
        while (user(1001).get("avatarKey").getAsString().isEmpty() && System.currentTimeMillis() < end) mRunner.run(0.1);
        String key = user(1001).get("avatarKey").getAsString();
        // The key must follow the e-uid-<digits>.jpg pattern; a name carrying the .png extension
        // would fail here.
        assertTrue(key, key.matches("e-uid-\\d+\\.jpg"));
        // 压缩过的照片经七牛替代上传, 在 /static/upload/<key>
        String url = "http://127.0.0.1:" + mServer.port() + "/static/upload/" + key;
        // Fetches the stored bytes straight from the test server, outside the app.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        byte[] uploaded = r.body().bytes();
        assertEquals(200, r.code());
        // A non-empty body smaller than the original PNG file shows that the app compressed the
        // photo before uploading.
        assertTrue(uploaded.length > 0 && uploaded.length < photo.length());
        end = System.currentTimeMillis() + 5000;
        while (!url.equals(glideModel((ImageView) info.findViewById(R.id.user_info_act_civ_head))) && System.currentTimeMillis() < end) mRunner.run(0.1);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        // The singleton, the header view and the server row must all hold the same URL.
        assertEquals(url, User.getInstance().getAvatar());
        assertEquals(url, glideModel((ImageView) info.findViewById(R.id.user_info_act_civ_head)));
    }

    @Test
    public void sexDialogSavesTheChoice() throws Exception {
        UserInfoActivity info = openUserInfo();
        mRunner.tap("user_info_aty_rly_person_sex");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_woman).performClick();
        // The dialog closes and the label changes right after the tap, before any server reply is
        // awaited.
        assertFalse(dialog.isShowing());
        assertTrue(AppRunner.texts(info).contains("女"));
        long end = System.currentTimeMillis() + 5000;
        while ((user(1001).get("sex").getAsInt() != 2 || User.getInstance().getSex() != 2) && System.currentTimeMillis() < end) mRunner.run(0.1);
        assertEquals(2, user(1001).get("sex").getAsInt());
        mRunner.run(0.5);
        assertEquals(2, User.getInstance().getSex());
    }

    @Test
    public void eachOfTheFiveEditsIsStoredAndShownOnPersonalInfo() throws Exception {
        UserInfoActivity info = openUserInfo();
        // Columns in each row: the row's id on the info screen, the editor class, the edit-field
        // id, the save-button id, the value the editor must open with, and the new value to type.
        Object[][] edits = {
                {"user_info_aty_rly_person_name", UserPersonNameActivity.class, "user_name_et_edit", "user_name_tv_save", "小明", "小刚"},
                {"user_info_aty_rly_teacher", UserTeacherNameActivity.class, "teacher_name_ed_edit", "teacher_name_tv_save", "王老师", "李老师"},
                {"user_info_aty_rly_teacher_mobile", UserTeacherMobileActivity.class, "teacher_mobile_et", "teacher_mobile_tv_save", "13900000001", "13912345678"},
                {"user_info_aty_rly_school_name", UserSchoolNameActivity.class, "school_name_ed_edit", "school_name_tv_save", "实验小学", "第二小学"},
                {"user_info_aty_rly_school_address", UserSchoolAddressActivity.class, "school_address_ed", "school_address_tv_save", "文三路1号", "解放路2号"}};
        for (Object[] e : edits) {
            info.findViewById(id((String) e[0])).performClick();
            @SuppressWarnings("unchecked")
            Activity editor = mRunner.waitFor((Class<Activity>) e[1], 5);
            assertEquals(e[4], ((TextView) mRunner.view((String) e[2])).getText().toString());
            mRunner.type((String) e[2], (String) e[5]);
            mRunner.tap((String) e[3]);
            long end = System.currentTimeMillis() + 5000;
            while (!editor.isFinishing() && System.currentTimeMillis() < end) mRunner.run(0.1);
            assertTrue(editor.isFinishing());
            // The next pass clicks on the info screen, so it has to be back in front first.
            back(info);
            // The new value appearing on the info screen shows that it refreshed after coming
            // back.
            waitForText(info, (String) e[5], 5);
        }
        // Field names such as teacharMobile, campus and campusAddr are used exactly as the server
        // stores them.
        JsonObject u = user(1001), school = u.getAsJsonObject("school");
        assertEquals("小刚", u.get("name").getAsString());
        assertEquals("李老师", school.get("teacher").getAsString());
        assertEquals("13912345678", school.get("teacharMobile").getAsString());
        assertEquals("第二小学", school.get("campus").getAsString());
        assertEquals("解放路2号", school.get("campusAddr").getAsString());
        assertEquals("小刚", User.getInstance().getName());
        // 回到 "我的" 页, 显示新名字
        info.findViewById(R.id.user_info_act_rly_back).performClick();
        assertTrue(info.isFinishing());
        back(mMain);
        mRunner.run(0.3);
        assertEquals("小刚", ((TextView) mMain.findViewById(R.id.tv_my_fragment_name)).getText().toString());
    }

    @Test
    public void emptyFieldOrInvalidTeacherMobileSendsNothing() throws Exception {
        UserInfoActivity info = openUserInfo();
        mRunner.tap("user_info_aty_rly_person_name");
        Activity editor = mRunner.waitFor(UserPersonNameActivity.class, 5);
        // Clearing the field must leave it empty and show the length hint.
        mRunner.tap("iv_clean");
        TextView name = (TextView) mRunner.view("user_name_et_edit");
        assertEquals("", name.getText().toString());
        assertEquals("最多输入10个字", name.getHint().toString());
        mRunner.tap("user_name_tv_save");
        // A full second passes before checking that the editor stayed open and the server kept the
        // old name.
        mRunner.run(1);
        assertFalse(editor.isFinishing());
        assertEquals("小明", user(1001).get("name").getAsString());
        mRunner.tap("user_name_iv_back");
        back(info);

        info.findViewById(R.id.user_info_aty_rly_teacher_mobile).performClick();
        editor = mRunner.waitFor(UserTeacherMobileActivity.class, 5);
        // Seven digits are too short for a mobile number, so saving is refused with a toast and
        // the editor stays open.
        mRunner.type("teacher_mobile_et", "1391234");
        mRunner.tap("teacher_mobile_tv_save");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        mRunner.run(1);
        assertFalse(editor.isFinishing());
        assertEquals("13900000001", user(1001).getAsJsonObject("school").get("teacharMobile").getAsString());
    }

    /** 个人信息 → 课程权限, 等列表出来 */
    private CoursePermissionActivity openPermissions() throws Exception {
        openUserInfo();
        mRunner.tap("user_info_aty_rly_study_exchange_time");
        CoursePermissionActivity permissions = mRunner.waitFor(CoursePermissionActivity.class, 5);
        RecyclerView list = (RecyclerView) mRunner.view("recycler_view");
        long end = System.currentTimeMillis() + 5000;
        while (list.getChildCount() < 3 && System.currentTimeMillis() < end) mRunner.run(0.1);
        assertEquals(3, list.getChildCount());
        return permissions;
    }

    @Test
    public void coursePermissionsShowExpiryAndDaysLeft_andTheCdKeyRulesOpen() throws Exception {
        CoursePermissionActivity permissions = openPermissions();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Days left are rounded up: adding 86399999 before dividing by 86400000 counts any part
        // day as a whole one. For example, 1.5 days (129600000 ms) gives 215999999 / 86400000 = 2.
        long days = (1893456000000L - System.currentTimeMillis() + 86399999L) / 86400000L;
        List<String> texts = AppRunner.texts(permissions);
        // Rows are found by their title and compared as a run of consecutive texts, so this test
        // does not fix the order of the rows in the list.
        int i = texts.indexOf("人教版三年级语文使用权限");
        // An expired row shows its end time marked 已到期 and the 兑换 action, three texts in all; a
        // valid row has four.
        assertEquals(Arrays.asList("人教版三年级语文使用权限", f.format(new Date(1546272000000L)) + "已到期", "兑换"), texts.subList(i, i + 3));
        for (String t : new String[]{"人教版三年级数学使用权限", "三年级数学真题使用权限"}) {
            i = texts.indexOf(t);
            assertEquals(Arrays.asList(t, "有效期至" + f.format(new Date(1893456000000L)), "剩余天数:" + days + "天", "续期"),
                    texts.subList(i, i + 4));
        }
        // The right-hand title button must open the CD-key rules.
        mRunner.tap("tv_right");
        assertTrue(AppRunner.texts(mRunner.waitFor(RuleOfCDKeyActivity.class, 5)).contains("兑换规则"));
    }

    @Test
    public void expiredSubjectIsRenewedWithACode() throws Exception {
        openPermissions();
        RecyclerView list = (RecyclerView) mRunner.view("recycler_view");
        // Clicks the action of the first bound row, which must open the redeem screen.
        list.getChildAt(0).findViewById(R.id.course_permission_statis).performClick();
        mRunner.waitFor(OutofDateActivity.class, 5);
        mRunner.tap("redeem_code_tv_confirm");
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        mRunner.run(1); // 防抖: 半秒内的再次点击不算
        mRunner.type("redeem_code_ed", "ZSD0002");
        mRunner.tap("redeem_code_tv_confirm");
        // A successful redemption sends the app back to MainActivity.
        mRunner.waitFor(MainActivity.class, 5);
        // Stays 0 when no row exists for user 1001 and permission 102, which makes the check below
        // fail.
        long end = 0;
        for (JsonElement e : mServer.table("userPermissions")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsLong() == 1001 && up.get("permissionId").getAsLong() == 102) end = up.get("endMs").getAsLong();
        }
        // The renewal must push the end about a year ahead; 364 days leaves a day of slack against
        // the time taken by the test.
        assertTrue(end > System.currentTimeMillis() + 364 * 86400000L);
        // The permission ids are checked as a string, by substring.
        assertTrue(User.getInstance().getListPermisionId(), User.getInstance().getListPermisionId().contains("102"));
    }

    @Test
    public void renewingOneGradeOfASubjectHeldInTwoOpensThatGradesQuestionCodes() throws Exception {
        // 三年级数学已过期, 四年级数学有效且排在前面
        JsonElement[] rows = {mServer.table("userPermissions").get(0), mServer.table("userPermissions").get(2)};
        // Rows 0 and 2 get new permission ids and the selected grade becomes 4, all before login,
        // so the app loads the two-grade case.
        rows[0].getAsJsonObject().addProperty("permissionId", 103);
        rows[1].getAsJsonObject().addProperty("permissionId", 101);
        user(1001).getAsJsonObject("selection").addProperty("gradeId", 4);
        openPermissions();
        RecyclerView list = (RecyclerView) mRunner.view("recycler_view");
        assertTrue(AppRunner.texts(mRunner.front()).contains("人教版三年级数学使用权限"));
        // The third bound row is the one renewed here.
        list.getChildAt(2).findViewById(R.id.course_permission_statis).performClick();
        mRunner.waitFor(OutofDateActivity.class, 5);
        mRunner.type("redeem_code_ed", "ZSD0001");
        mRunner.tap("redeem_code_tv_confirm");
        MainActivity main = mRunner.waitFor(MainActivity.class, 5);
        mRunner.run(0.5);
        ((TextView) main.findViewById(R.id.knowproints_fag_ed_search)).setText("H3SX01");
        main.findViewById(R.id.knowproints_fag_iv_search).performClick();
        mRunner.waitFor(com.dorridor.primaryzsd.app.main.activities.SearchResultActivity.class, 5);
    }

    @Test
    public void aStoredNameLongerThanTenCharactersOpensInItsEditorCutToTen() throws Exception {
        // 别处存下的名字可以超过编辑框允许的 10 个字
        user(1001).addProperty("name", "欧阳小明同学的名字真长啊");
        user(1001).getAsJsonObject("school").addProperty("teacher", "王老师的名字也特别长呀");
        UserInfoActivity info = openUserInfo();
        mRunner.tap("user_info_aty_rly_person_name");
        mRunner.waitFor(UserPersonNameActivity.class, 5);
        TextView name = (TextView) mRunner.view("user_name_et_edit");
        // Twelve stored characters open as the first ten, with the cursor placed after them.
        assertEquals("欧阳小明同学的名字真", name.getText().toString());
        assertEquals(10, name.getSelectionStart());
        mRunner.tap("user_name_iv_back");
        back(info);
        // More than half a second passes before the next tap, longer than the half-second
        // repeat-tap window noted in the redeem test.
        mRunner.run(0.6);
        info.findViewById(R.id.user_info_aty_rly_teacher).performClick();
        mRunner.waitFor(UserTeacherNameActivity.class, 5);
        TextView teacher = (TextView) mRunner.view("teacher_name_ed_edit");
        assertEquals("王老师的名字也特别长", teacher.getText().toString());
        assertEquals(10, teacher.getSelectionStart());
    }

    @Test
    public void aGalleryPhotoWithoutAFilePathKeepsTheScreenAndUploadsNothing() throws Exception {
        UserInfoActivity info = openUserInfo();
        mRunner.tap("user_info_act_rly_user_head");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_gallery).performClick();
        shadowOf(mRunner.app).getNextStartedActivity();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // 相册应用交回它自己的 content 地址, 查不到图片的文件路径
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.gallery/photos/1")));
        // One second for any upload to start.
        mRunner.run(1);
        assertFalse(info.isFinishing());
        // No upload token was requested, and the avatar key keeps its seeded empty value.
        assertEquals(0, mServer.table("uploadTokens").size());
        assertEquals("", user(1001).get("avatarKey").getAsString());
    }
}
