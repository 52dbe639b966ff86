/*
 * Runs the app inside Robolectric the way a device host would. server() resets the app's static
 * state and restarts a local ZsdServer with seed data, and launch() grants the manifest's
 * permissions and starts the launcher activity. step() sleeps 20 ms, advances the main looper by
 * the same 20 ms and brings any newly started activity to the front. bringToFront keeps the
 * current controller in mFront and the latest one per class in mLive, imitating pause, stop,
 * destroy and singleTask reuse, and appends every activity it fronts to shown. The view helpers
 * find views on the front activity by resource id name.
 */
package com.dorridor.primaryzsd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zsdserver.ZsdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 在 Robolectric 里像宿主一样运行应用: 启动后端替代服务, 从启动器 Activity 开始,
 * 让主线程消息循环跟着真实时间走, 并把应用启动的每个 Activity 带到前台。
 */
public class AppRunner {

    /**
     * sPort starts at 0 and is then taken from the running server, so later restarts reuse that
     * port.
     */
    private static int sPort;
    private static ZsdServer sServer;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity brought to the front, in order; a reused singleTask instance is added again
     * each time it returns.
     */
    public final List<Activity> shown = new ArrayList<>();
    private ActivityController<? extends Activity> mFront;
    /**
     * Latest controller per activity class, consulted to find a singleTask instance to reuse.
     */
    private final java.util.Map<Class<?>, ActivityController<? extends Activity>> mLive = new java.util.HashMap<>();

    /** 每次用新的种子数据重启服务 (端口不变, 因为 API 在首次加载时读取 host) */
    public static ZsdServer server() throws Exception {
        // Statics are reset before the server restarts, so each test starts like a freshly started
        // process.
        freshProcess();
        if (sServer != null) {
            sServer.stop();
        }
        sServer = new ZsdServer(sPort, "stubs/server/seed.json").start();
        sPort = sServer.port();
        // Points the app's API at the local server.
        System.setProperty("host", "http://127.0.0.1:" + sPort + "/");
        return sServer;
    }

    /** 每个测试像新启动的进程: 应用的静态状态回到初始 (Robolectric 只为每个测试新建 Application) */
    private static void freshProcess() throws Exception {
        // Swaps the User singleton held by its holder class for a new instance built through the
        // private constructor, so no logged-in user carries over from an earlier test.
        java.lang.reflect.Field user = Class.forName("com.dorridor.primaryzsd.global.aboutuser.User$InstanceHolder")
                .getDeclaredField("instance");
        user.setAccessible(true);
        java.lang.reflect.Constructor<?> c = com.dorridor.primaryzsd.global.aboutuser.User.class.getDeclaredConstructor();
        c.setAccessible(true);
        user.set(null, c.newInstance());
        com.dorridor.primaryzsd.global.PrimaryZSDApplication.sActivities.clear();
        com.dorridor.primaryzsd.app.expand.EmigratedManager.getIns().clearData();
        com.dorridor.primaryzsd.global.Constant.TEST = false;
    }

    /** 系统按用户的同意授予清单里申请的权限, 然后启动启动器 Activity */
    public Activity launch() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Granting every requested permission up front keeps runtime permission checks from
        // stopping startup.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return bringToFront(intent);
    }

    public Activity front() {
        return mFront == null ? null : mFront.get();
    }

    /** 运行消息循环直到 cls 来到前台, 至多 seconds 秒 */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls, double seconds) throws Exception {
        // The deadline is wall-clock time, and each step also advances the looper by 20 ms, so
        // looper time roughly follows real time; on timeout the error names the current front
        // activity.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            step();
            if (cls.isInstance(front())) {
                return (T) front();
            }
        }
        throw new AssertionError("等待 " + cls.getSimpleName() + " 超时, 前台是 " + front());
    }

    /** 让消息循环跑 seconds 秒 */
    public void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * Sleeping first gives background threads real time, then main-looper tasks due within the
     * next 20 ms run, and at most one newly started activity is picked up per step.
     */
    private void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            bringToFront(next);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity bringToFront(Intent intent) throws Exception {
        // 宿主先经包管理器解析, 清单里没有声明的页面启动不了
        android.content.pm.ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        if (info == null) {
            throw new AssertionError(intent.getComponent().getClassName() + " 没有在清单里声明");
        }
        // The class comes from the intent's component, so the intent must name an explicit
        // component.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> existing = mLive.get(cls);
        // Reuse happens only for a singleTask activity that already has an instance that isn't
        // finishing; otherwise a new instance is built below.
        if (existing != null && info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && !existing.get().isFinishing()) {
            // singleTask: 已有的实例收到 onNewIntent 回到前台, 它上面的关掉
            if (existing != mFront) {
                // Only the current front is destroyed before the existing instance restarts and
                // resumes.
                mFront.pause().stop().destroy();
                existing.newIntent(intent).restart().resume();
                mFront = existing;
            } else {
                existing.pause().newIntent(intent).resume();
            }
            shown.add(existing.get());
            return existing.get();
        }
        // A live front is only paused and stopped, so it stays in mLive and can be reused; a
        // finishing front is also destroyed.
        if (mFront != null && !mFront.get().isFinishing()) {
            mFront.pause().stop();
        } else if (mFront != null) {
            mFront.pause().stop().destroy();
        }
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // put then replaces any earlier controller for the same class.
        mFront = Robolectric.buildActivity(cls, intent).setup();
        mLive.put(cls, mFront);
        shown.add(mFront.get());
        return mFront.get();
    }

    /** 一个 Activity 正在显示的文字, 按视图树的顺序 */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk that skips invisible or gone views together with their whole subtree;
     * buttons and edit texts count because they extend TextView, but empty text is left out.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** 首次启动: 引导页点 "进入", 闪屏倒计时后来到登录页 */
    public Activity launchToLogin() throws Exception {
        launch();
        // Expects a first launch with the guide page in front, then allows up to 15 s for the
        // splash countdown.
        tap("btn_guide_enter");
        return waitFor(com.dorridor.primaryzsd.app.loginandregister.LoginActivity.class, 15);
    }

    /** 打开登录页 (如同闪屏之后), 登录, 等主界面出来 */
    public com.dorridor.primaryzsd.app.main.MainActivity loginAs(String mobile, String password) throws Exception {
        // Starts LoginActivity directly, without going through the guide or the splash.
        bringToFront(new Intent(app, com.dorridor.primaryzsd.app.loginandregister.LoginActivity.class));
        login(mobile, password);
        return waitFor(com.dorridor.primaryzsd.app.main.MainActivity.class, 10);
    }

    /** 在登录页输入手机号和密码并点登录 */
    public void login(String mobile, String password) {
        type("et_mobile", mobile);
        type("et_password", password);
        tap("login_act_btn_login");
    }

    /** 用户在前台界面名为 idName 的输入框里输入 text */
    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // getIdentifier returns 0 for an unknown name, which is reported the same way as a view
        // missing from the front activity.
        View v = id == 0 ? null : front().findViewById(id);
        if (v == null) {
            throw new AssertionError(front() + " 上没有 " + idName);
        }
        return v;
    }

    /** 用户点击前台界面上名为 idName 的视图 */
    public void tap(String idName) {
        view(idName).performClick();
    }
}
