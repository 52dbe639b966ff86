/*
 * Startup tests that drive the app from its launcher activity against a freshly seeded server,
 * with app statics reset before every test. Runners created within one test share the same
 * Application, and statics are not reset between them. Whatever the first run stores therefore
 * carries into the next launch, which is how each test checks the second-start paths.
 */
package com.dorridor.primaryzsd;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorridor.primaryzsd.app.course.fragment.UICourseFragment;
import com.dorridor.primaryzsd.app.expand.fragment.ActivityListFragment;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.main.fragment.HomePageFragment;
import com.dorridor.primaryzsd.app.mine.fragment.MyUserFragment;
import com.dorridor.primaryzsd.app.splash.SplashActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.Constant;
import com.dorridor.primaryzsd.lib.util.EncodeUtil;
import com.dorridor.primaryzsd.lib.util.MD5Util;
import com.dorridor.primaryzsd.live.login.PolyvCloudClassLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no login or stored data leaks between test methods.
        AppRunner.server();
    }

    @Test
    public void firstLaunchGoesThroughGuideAndSplashToLogin_secondSkipsTheGuide() throws Exception {
        AppRunner first = new AppRunner();
        first.launchToLogin();
        // shown[0] is the launcher activity, and the tap on enter must lead next to the splash.
        assertEquals(SplashActivity.class, first.shown.get(1).getClass());

        AppRunner second = new AppRunner();
        second.launch();
        // Only 2 s is allowed and no guide tap is made, so the splash has to come up on its own.
        second.waitFor(SplashActivity.class, 2);
        second.waitFor(LoginActivity.class, 15);
    }

    @Test
    public void storedUserReachesMainAndEachTabShowsItsFragment() throws Exception {
        AppRunner first = new AppRunner();
        first.launchToLogin();
        first.login("13800000001", "123456");
        first.waitFor(MainActivity.class, 5);

        AppRunner again = new AppRunner();
        again.launch();
        // With a stored login, this launch must reach MainActivity without the login step.
        MainActivity main = again.waitFor(MainActivity.class, 15);
        String[][] tabs = {{"rb_course", UICourseFragment.TAG}, {"rb_live", PolyvCloudClassLoginFragment.TAG},
                {"rb_expand", ActivityListFragment.TAG}, {"rb_myuser", MyUserFragment.TAG}, {"rb_knowledge", HomePageFragment.TAG}};
        for (String[] tab : tabs) {
            again.tap(tab[0]);
            // Half a second of looper time lets the tab's fragment transaction commit before the
            // check.
            again.run(0.5);
            // Each tab must show its fragment, found by tag, as added and visible.
            Fragment shown = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tab[1]);
            assertTrue(tab[1], shown != null && shown.isVisible());
        }
        // Glide 的磁盘缓存按 GlideOptions 放在应用目录下
        assertTrue(new File(Constant.APP_PATH, "imageCache").isDirectory());
    }

    @Test
    public void staleTokenLogsTheUserOutToLogin() throws Exception {
        AppRunner first = new AppRunner();
        first.launchToLogin();
        first.login("13800000001", "123456");
        first.waitFor(MainActivity.class, 5);

        // 同一账号在别的设备上登录, 本机保存的 token 过期
        String body = "{\"mobile\":\"" + EncodeUtil.mobileReplaceEncode("13800000001") + "\",\"passwd\":\""
                + MD5Util.encodetoLowercase("123456") + "\",\"loginType\":\"0\"}";
        new OkHttpClient().newCall(new Request.Builder().url(API.Register_and_Login.LOGIN)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();

        AppRunner again = new AppRunner();
        again.launch();
        // The stored user first reaches MainActivity, then must be sent on to LoginActivity.
        again.waitFor(MainActivity.class, 15);
        again.waitFor(LoginActivity.class, 10);
    }

    @Test
    public void skippingTheSplashCountdownOpensLoginOnce() throws Exception {
        AppRunner first = new AppRunner();
        first.launchToLogin();

        AppRunner second = new AppRunner();
        second.launch();
        SplashActivity splash = second.waitFor(SplashActivity.class, 2);
        View count = splash.findViewById(R.id.tv_count);
        // Polls up to 50 x 0.1 s = 5 s for the countdown view to become visible before tapping it.
        for (int i = 0; i < 50 && count.getVisibility() != View.VISIBLE; i++) {
            second.run(0.1);
        }
        assertEquals(View.VISIBLE, count.getVisibility());
        second.tap("tv_count");
        second.waitFor(LoginActivity.class, 2);
        // 倒计时线程要到下一秒才看到 stop, 等它过去
        second.run(1.5);
        // Exactly one LoginActivity may have been brought forward, so the skip tap and the end of
        // the countdown must not both open login.
        assertEquals(1, second.shown.stream().filter(a -> a instanceof LoginActivity).count());
    }
}
