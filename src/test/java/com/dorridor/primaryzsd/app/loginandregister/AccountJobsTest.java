/*
 * Robolectric tests that drive the login, registration, password-reset, redeem-code, logout and
 * double-back-exit flows through AppRunner against the local ZsdServer. Each test checks the
 * visible result (front activity, latest toast, dialogs, the User singleton, the "user" shared
 * preferences) and also the rows the server stored. setUp gives every test a fresh server handle
 * and runner. The helpers poll for toasts, let the click debounce pass on the main looper, look up
 * server rows by field value, call the user-info endpoint directly with OkHttp, and catch
 * System.exit through a SecurityManager. The tests rely on seeded accounts such as
 * 13800000001/123456 and 13800000003, which has not redeemed a code.
 */
package com.dorridor.primaryzsd.app.loginandregister;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.mine.SettingActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.util.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 登录、注册、找回密码、兑换码激活、退出登录、双击返回退出: 从界面走到替代服务器 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private ZsdServer mServer;
    private AppRunner mRunner;

    @Before
    public void setUp() throws Exception {
        // Taken before the runner is built, so the helpers below read the same server the app
        // talks to.
        mServer = AppRunner.server();
        mRunner = new AppRunner();
    }

    @Test
    public void logInChecksTheFieldsAndPasswordThenOpensMainWithANewToken() throws Exception {
        LoginActivity login = (LoginActivity) mRunner.launchToLogin();
        // Each row is {phone, password, expected toast}: an empty phone, an empty password, a
        // 10-digit phone, and a wrong password for a real account.
        String[][] refused = {{"", "123456", "手机号不能为空"}, {"13800000001", "", "密码不能为空"},
                {"1380000000", "123456", "请输入正确的手机号"}, {"13800000001", "1234567", "密码错误"}};
        for (String[] r : refused) {
            mRunner.login(r[0], r[1]);
            toast(r[2]);
            // A refused attempt must leave the login screen in front.
            assertSame(login, mRunner.front());
        }
        // The failed attempts above must not have issued a token, so the stored token is still
        // JSON null.
        assertTrue(user("13800000001").get("token").isJsonNull());

        mRunner.login("13800000001", "123456");
        mRunner.waitFor(MainActivity.class, 10);
        String first = User.getInstance().getToken();
        assertEquals(user("13800000001").get("token").getAsString(), first);
        assertTrue(mRunner.app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("user_info"));
        // The envelope code for the new token is expected to be 200.
        assertEquals(200, userInfoCode(first));

        openLogin();
        mRunner.login("13800000001", "123456");
        mRunner.waitFor(MainActivity.class, 10);
        // A second login issues a different token. The old one now gets 900 from the user-info
        // endpoint, while the new one gets 200.
        assertFalse(first.equals(User.getInstance().getToken()));
        assertEquals(900, userInfoCode(first));
        assertEquals(200, userInfoCode(User.getInstance().getToken()));
    }

    @Test
    public void registerSendsACodeThenCreatesTheUserWithTheRedeemCodeAndLogsIn() throws Exception {
        openLogin();
        mRunner.tap("login_act_tv_register");
        mRunner.waitFor(NewRegisterActivity.class, 5);
        mRunner.type("et_phone", "13300000001");
        mRunner.tap("tv_get_code");
        toast("验证码已发送");
        // Polls for up to 200 × 0.05 s = 10 s until the button shows a countdown such as "59s".
        // Only then can the button's disabled state be checked.
        for (int i = 0; i < 200 && !((TextView) mRunner.view("tv_get_code")).getText().toString().matches("\\d+s"); i++) mRunner.run(0.05);
        TextView getCode = (TextView) mRunner.view("tv_get_code");
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        // The code is read from the server's smsCodes table with smsType "0". The reset test uses
        // "1".
        String code = sms("13300000001", "0");

        mRunner.type("et_password", "abcd1234");
        // Builds a code that differs only in its first digit, using +1 mod 10. For example, "4821"
        // becomes "5821" and "9821" becomes "0821", so it can never equal the real code.
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        // Each row is {verification code, redeem code, expected toast}: a wrong SMS code, an
        // unknown redeem code, and a code that is already taken.
        String[][] refused = {{wrong, "ZSD0001", "验证码错误"}, {code, "ZSD0404", "兑换码错误"}, {code, "ZSD9999", "数据重复"}};
        for (String[] r : refused) {
            mRunner.type("et_verification_code", r[0]);
            mRunner.type("et_redeem", r[1]);
            // Without this pause the register button ignores a tap that comes within 500 ms of the
            // previous one.
            afterClickGuard();
            mRunner.tap("btn_register");
            toast(r[2]);
        }
        // None of the refused attempts may create the user row.
        assertNull(user("13300000001"));

        mRunner.type("et_redeem", "ZSD0001");
        afterClickGuard();
        mRunner.tap("btn_register");
        mRunner.waitFor(MainActivity.class, 10);
        JsonObject u = user("13300000001");
        // The server stores the lowercase MD5 hex of the password, not the password itself.
        assertEquals(MD5Util.encodetoLowercase("abcd1234"), u.get("passwdMd5").getAsString());
        assertEquals("1", u.get("judgeUserIsExchange").getAsString());
        // The coupon row records the new user's id, and the SMS code row is deleted once it has
        // been used.
        assertEquals(u.get("id").getAsLong(), row("coupons", "code", "ZSD0001").get("usedBy").getAsLong());
        assertNull(row("smsCodes", "mobile", "13300000001"));
        assertEquals("13300000001", User.getInstance().getMobile());
        // The permission id comes from the redeemed code, "101" for ZSD0001 in this seed.
        assertEquals("101", User.getInstance().getListPermisionId());
    }

    @Test
    public void resetPasswordStoresTheNewHashAndLogsIn_theOldPasswordFails() throws Exception {
        LoginActivity login = openLogin();
        mRunner.tap("login_act_rly_forget_password");
        mRunner.waitFor(ForgetPasswordActivity.class, 5);
        mRunner.type("et_phone", "13800000001");
        mRunner.tap("tv_get_code");
        toast("验证码已发送");
        mRunner.type("et_verification_code", sms("13800000001", "1"));
        mRunner.type("et_password", "newpass88");
        mRunner.tap("btn_register");
        mRunner.waitFor(MainActivity.class, 10);
        // Reaching main after a reset must finish the login screen that was opened earlier.
        assertTrue(login.isFinishing());
        assertEquals(MD5Util.encodetoLowercase("newpass88"), user("13800000001").get("passwdMd5").getAsString());

        openLogin();
        mRunner.login("13800000001", "123456");
        toast("密码错误");
        mRunner.login("13800000001", "newpass88");
        mRunner.waitFor(MainActivity.class, 10);
    }

    @Test
    public void neverActivatedUserRedeemsACode_usedCodeRefused_backLogsOut() throws Exception {
        openLogin();
        // This account has not redeemed a code, so login leads to the redeem page instead of main.
        mRunner.login("13800000003", "123456");
        mRunner.waitFor(RedeemCodeActivity.class, 10);
        mRunner.tap("redeem_code_iv_back");
        mRunner.waitFor(LoginActivity.class, 5);
        // Backing out of the redeem page logs the user out, which leaves the ukey empty.
        assertEquals("", User.getInstance().getUkey());

        mRunner.login("13800000003", "123456");
        mRunner.waitFor(RedeemCodeActivity.class, 10);
        mRunner.type("redeem_code_ed", "ZSD9999");
        mRunner.tap("redeem_code_tv_confirm");
        toast("兑换码已被使用过");
        // A refused code must leave the exchange flag at "0".
        assertEquals("0", user("13800000003").get("judgeUserIsExchange").getAsString());

        mRunner.type("redeem_code_ed", "ZSD0001");
        afterClickGuard();
        mRunner.tap("redeem_code_tv_confirm");
        mRunner.waitFor(MainActivity.class, 5);
        JsonObject up = row("userPermissions", "userId", 1003);
        assertEquals(101, up.get("permissionId").getAsInt());
        // The permission must end more than 364 days from now; 86400000 ms is one day.
        assertTrue(up.get("endMs").getAsLong() > System.currentTimeMillis() + 364 * 86400000L);
        assertEquals(1003, row("coupons", "code", "ZSD0001").get("usedBy").getAsInt());
        assertEquals("1", user("13800000003").get("judgeUserIsExchange").getAsString());
        assertEquals("101", User.getInstance().getListPermisionId());
        // The subject is filled in asynchronously after activation. The loop polls for up to 100 ×
        // 0.1 s = 10 s.
        for (int i = 0; i < 100 && !"数学".equals(User.getInstance().getUserSubject().getSubjectName()); i++) mRunner.run(0.1);
        assertEquals("数学", User.getInstance().getUserSubject().getSubjectName());
    }

    @Test
    public void logOutFromSettingsWipesTheUserAndShowsLogin() throws Exception {
        MainActivity main = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        main.findViewById(R.id.rly_my_fragment_setting).performClick();
        SettingActivity setting = mRunner.waitFor(SettingActivity.class, 5);
        mRunner.tap("setting_act_tv_exit_login");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.logout_dialog_confirm).performClick();
        mRunner.waitFor(LoginActivity.class, 5);
        // Confirming logout finishes both main and settings before login shows.
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertEquals("", User.getInstance().getUkey());
        // Logout clears every key in the "user" preferences, not only user_info.
        assertTrue(mRunner.app.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void secondBackWithinTwoSecondsClosesTheApp_onLoginAndOnMain() throws Exception {
        LoginActivity login = openLogin();
        login.onBackPressed();
        toast("再按一次退出");
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and only shows the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        login.onBackPressed();
        assertFalse(login.isFinishing());
        // This third press falls within two seconds of the second one, so it finishes the
        // activity.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertExitsOnDestroy();

        // A fresh runner is used for the main-screen half, because the login activity above has
        // been destroyed.
        mRunner = new AppRunner();
        MainActivity main = mRunner.loginAs("13800000001", "123456");
        main.onBackPressed();
        toast("再按一次退出");
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertExitsOnDestroy();
    }

    // ---------------------------------------------------------------- helpers

    /** 打开登录页 (如同闪屏之后), 用户已同意清单里的权限 */
    private LoginActivity openLogin() throws Exception {
        // Grants every permission the manifest requests, as if the user accepted them all after
        // the splash screen.
        String[] permissions = mRunner.app.getPackageManager().getPackageInfo(mRunner.app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(mRunner.app).grantPermissions(permissions);
        mRunner.app.startActivity(new Intent(mRunner.app, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return mRunner.waitFor(LoginActivity.class, 5);
    }

    /** 点击防抖 (500 ms, 按系统时钟) 过去 */
    private void afterClickGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** 等到最近的 Toast 是 text, 然后清掉记录 */
    private void toast(String text) throws Exception {
        // Waits up to 10 s in 0.05 s steps. The toast record is cleared afterwards so the next
        // call cannot match a stale toast with the same text.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) mRunner.run(0.05);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** 服务器为该号码保存的短信验证码 (没有短信网关) */
    private String sms(String mobile, String type) {
        // Returns the first row whose mobile and smsType both match, and fails the test if there
        // is none.
        for (JsonElement e : mServer.table("smsCodes")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("mobile").getAsString().equals(mobile) && r.get("smsType").getAsString().equals(type)) {
                return r.get("code").getAsString();
            }
        }
        throw new AssertionError("no sms code for " + mobile);
    }

    private JsonObject user(String mobile) {
        return row("users", "mobile", mobile);
    }

    /**
     * Compares by string form, so a numeric value such as 1003 matches a JSON number 1003 or the
     * string "1003". Missing and JSON-null fields are skipped, and null is returned when no row
     * matches.
     */
    private JsonObject row(String table, String key, Object value) {
        for (JsonElement e : mServer.table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    /** 本机的 ukey 加上给定 token 请求用户信息, 返回信封里的 code */
    private int userInfoCode(String token) throws Exception {
        // The ukey is taken from the current User while the token is the caller's, so an old token
        // can be checked after re-login. The body is an empty JSON post.
        Request request = new Request.Builder().url(API.Mine.USERINFO).header("ukey", User.getInstance().getUkey())
                .header("token", token).post(RequestBody.create(MediaType.parse("application/json"), "")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("code").getAsInt();
        }
    }

    /** 前台 Activity 销毁时结束进程, 状态 0 */
    private void assertExitsOnDestroy() throws Exception {
        // Reads AppRunner's private mFront field by reflection to get the controller of the front
        // activity.
        Field front = AppRunner.class.getDeclaredField("mFront");
        front.setAccessible(true);
        ActivityController<?> controller = (ActivityController<?>) front.get(mRunner);
        // Allows every permission check but turns System.exit(status) into a SecurityException
        // with the message "exit <status>".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Destroying the front activity is expected to call System.exit. If it returns
            // normally, the test fails.
            controller.pause().stop().destroy();
            fail("the app did not exit");
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof SecurityException) && t.getCause() != null) t = t.getCause();
            assertEquals("exit 0", t.getMessage());
        } finally {
            // Removing the manager here keeps the exit trap from affecting later code.
            System.setSecurityManager(null);
        }
    }
}
