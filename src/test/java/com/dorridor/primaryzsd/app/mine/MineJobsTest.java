package com.dorridor.primaryzsd.app.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private ZsdServer mServer;
    private AppRunner mRunner;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mRunner = new AppRunner();
    }

    private JsonObject user(long id) {
        for (JsonElement e : mServer.table("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    /** 登录后从 "我的" 页进入个人信息, 等资料载入 */
    private UserInfoActivity openUserInfo() throws Exception {
        mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        mRunner.tap("rly_my_fragment_pass");
        UserInfoActivity info = mRunner.waitFor(UserInfoActivity.class, 5);
        waitForText(info, "ZSD1001", 5);
        return info;
    }

    private void waitForText(Activity a, String text, double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!AppRunner.texts(a).contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " 不在 " + AppRunner.texts(a));
            mRunner.run(0.1);
        }
    }

    /** 前台的编辑页关闭后, 系统让下面的 Activity 回到前台 */
    private void back(Activity below) {
        android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnRestart(below);
        in.callActivityOnStart(below);
        in.callActivityOnResume(below);
    }

    /** Glide 为这个视图发出的请求所加载的地址 */
    private static Object glideModel(ImageView v) throws Exception {
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) request = v.getTag();
        Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }

    @Test
    public void profileSummaryShowsNameAvatarAndAccount_orTheMobileWithoutName() throws Exception {
        user(1001).addProperty("avatarKey", "e-uid-1.jpg");
        MainActivity main = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_my_fragment_name)).getText().toString());
        assertEquals("ZSD1001", ((TextView) main.findViewById(R.id.tv_my_fragment_account_number)).getText().toString());
        assertEquals("http://127.0.0.1:" + mServer.port() + "/static/upload/e-uid-1.jpg",
                glideModel((ImageView) main.findViewById(R.id.civ_my_fragment_head_photo)));

        user(1002).add("name", JsonNull.INSTANCE);
        main = mRunner.loginAs("13800000002", "654321");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.tv_my_fragment_name)).getText().toString());
        assertEquals("ZSD1002", ((TextView) main.findViewById(R.id.tv_my_fragment_account_number)).getText().toString());
    }

    @Test
    public void personalInfoShowsEveryFieldFromTheServer() throws Exception {
        UserInfoActivity info = openUserInfo();
        List<String> texts = AppRunner.texts(info);
        for (String t : new String[]{"小明", "男", "杭州市", "ZSD1001", "三年级", "数学", "王老师", "13900000001", "实验小学", "文三路1号"}) {
            assertTrue(t + " 不在 " + texts, texts.contains(t));
        }
    }
}
