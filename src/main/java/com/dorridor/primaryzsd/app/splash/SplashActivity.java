/*
 * Runs the startup screen: it hides the navigation bar when one is detected, reads the saved
 * login, refreshes the user's subject and school from the server, and asks for storage access.
 * Whether access is granted or denied, a two-second ad countdown runs. When it ends, the ad image
 * and a three-second countdown appear. When that countdown ends, or its label is tapped, the
 * screen opens either the login page or the main page. mCountdown must already exist when the ad
 * countdown finishes, because that is what starts it.
 */
package com.dorridor.primaryzsd.app.splash;

import android.Manifest;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.mine.entities.UserInfo;
import com.dorridor.primaryzsd.app.splash.p.SplashPresenter;
import com.dorridor.primaryzsd.app.splash.v.SplashView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.Constant;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSchool;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.CountdownTool;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 功能:起始页
 */
public class SplashActivity extends MVPBaseActivity<SplashPresenter> {

    /**
     * Seconds for the main countdown, passed to CountdownTool.createCountdown in loadDataWithP.
     */
    private int mSum = 3;//倒计时总时间

    private TextView mTvCount;//倒计时显示文本

    /**
     * Main countdown; only the ad countdown's onComplete starts it, and it is stopped on a tap on
     * the label and in onDestroy.
     */
    private CountdownTool mCountdown;

    /**
     * Holds the ad countdown made by the latest permission result, so onDestroy can stop it.
     */
    private CountdownTool mAdCountdown;

    /**
     * Set from User.loadUserInfo inside the posted runnable and read by onCountComplete to pick
     * the next screen; false until that runnable has run.
     */
    private boolean mLogin;

    private View decorView;//获取隐藏虚拟按键

    private static final int PERMISSION_EXTERNAL_STORAGE = 10001;//申请读写存储权限


    @NonNull
    @Override
    public SplashPresenter createPresenter() {
        // mView is an empty SplashView, so the presenter has no view methods to call back.
        return new SplashPresenter(mView);
    }

    private ImageView mIvAd;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Kept so init() can apply the system UI flags on every onStart.
        decorView = getWindow().getDecorView();//获取隐藏虚拟按键
        setContentView(R.layout.activity_splash);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mIvAd = (ImageView) findViewById(R.id.iv_ad);

    }

    /**
     * Calling init here reapplies the flags on each start, including after onRestart.
     */
    @Override
    protected void onStart() {
        //隐藏虚拟按键
        init();
        super.onStart();
    }

    /**
     * The flag value goes unchanged to setSystemUiVisibility, and only on API 19 or later when a
     * navigation bar is detected.
     */
    private void init(){  //android4.4开始添加的隐藏虚拟按键代码
        int flag = 5894 ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (checkDeviceHasNavigationBar()) { //判断是否有虚拟按键
                decorView.setSystemUiVisibility(flag);
            }
        }
    }

    //获取是否存在NavigationBar
    public boolean checkDeviceHasNavigationBar() {
        // Starts from the framework's config_showNavigationBar resource, which is false when the
        // resource is absent, then lets the "qemu.hw.mainkeys" system property override it: "1"
        // forces false, "0" forces true, and any other value keeps the resource result.
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // If reflection fails, the error is printed and the resource-based answer is returned.
            e.printStackTrace();
        }
        return hasNavigationBar;

    }

    @Override
    protected void loadDataWithP() {

        // Configured here but not started; adCountdown starts it.
        mCountdown = CountdownTool.createCountdown(mSum);
        mCountdown.setListener(new CountdownTool.OnCountdownListener() {
            @Override
            public void onStart(int current) {

            }

            @Override
            public void onUpdate(int current) {
                // Shows the remaining seconds with an "s" suffix, e.g. current 2 becomes "2s".
                mTvCount.setText(String.format("%ss", String.valueOf(current)));
            }

            @Override
            public void onComplete(int current) {
                // stop() does not keep onComplete from firing, so a splash that is already
                // finishing or destroyed skips the navigation.
                if (!isFinishing() && !isDestroyed()) {
                    onCountComplete();
                }
            }
        });

        mTvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap skips the rest: the countdown is stopped and navigation runs at once.
                mCountdown.stop();
                onCountComplete();
            }
        });
        // Posting defers the login read and permission request until the main thread runs this
        // runnable, after the setup calls have returned.
        mTvCount.post(new Runnable() {
            @Override
            public void run() {
                // 读取关于用户登录的信息
                mLogin = User.loadUserInfo();
                // Only a saved login triggers the server refresh. The refresh is asynchronous, so
                // onCountComplete can run before it finishes.
                if(mLogin){
                    updateUserInfo();
                }
                // The answer comes back through onRequestPermissionsResult to permissionListener,
                // and either outcome starts the ad countdown.
                AndPermission.with(SplashActivity.this)
                        .requestCode(PERMISSION_EXTERNAL_STORAGE)
                        .permission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .send();
            }
        });
    }

    /**
     * No saved login opens LoginActivity, and so does a saved login whose getJudgeUserIsExchange
     * is "0". Any other value, null included, fires the presenter's requests and opens
     * MainActivity with "from" set to 100.
     */
    private void onCountComplete() {
        if (mLogin) {
            if ("0".equals(User.getInstance().getJudgeUserIsExchange())) {
                startActivity(LoginActivity.class);
            } else {

                getPresenter().getSplashData();
                Bundle bundle = new Bundle();
                bundle.putInt("from", 100);
                startActivity(MainActivity.class, bundle);


            }

        } else {
            startActivity(LoginActivity.class);
        }
    }

    private void updateUserInfo(){
        // Posts to the user-info endpoint with no body, copies the returned subject and school
        // onto the User singleton, then calls User.setupLocalUser. Errors are only printed.
        HttpRequest.postBody(API.Mine.USERINFO, null, new HttpStringCallback(){

            @Override
            public void onSuccess(String result) {
                try {
                    // These empty overrides replace BaseBean's handlers, so code 924 shows no
                    // dialog and code 900 gives no toast or logout here. 900 still throws
                    // AnotherOneLoginException, and other non-200 codes still toast through
                    // onServerException.
                    ObjectDataBean<UserInfo> bean = new ObjectDataBean<UserInfo>(result, UserInfo.class) {
                        @Override
                        protected void onOutOfDate() {

                        }

                        @Override
                        protected void onAnotherOneLogin() {

                        }
                    };
                    UserSubject userSubject = bean.getObject().getUserSubject();
                    UserSchool userSchool = bean.getObject().getUserSchool();
                    User.getInstance().setUserSubject(userSubject);
                    User.getInstance().setUserSchool(userSchool);
                    User.setupLocalUser();

                } catch (JsonException e) {

                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * Back presses are ignored, so the user cannot leave the startup screen this way.
     */
    @Override
    public void onBackPressed() {
        //使点击返回无任何反映
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asking again on restart means its result starts another ad countdown, which starts
        // mCountdown again when it ends.
        AndPermission.with(SplashActivity.this)
                .requestCode(PERMISSION_EXTERNAL_STORAGE)
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Either countdown may be null if loadDataWithP or a permission result never ran.
        if (mAdCountdown != null) {
            mAdCountdown.stop();
        }
        if (mCountdown != null) {
            mCountdown.stop();
        }
        super.onDestroy();
    }


    SplashView mView = new SplashView() {

    };

    /**
     * Granted and denied are handled the same way: the ad countdown starts and
     * Constant.initConstant runs with this activity.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {

            adCountdown();
            Constant.initConstant(SplashActivity.this);

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

            adCountdown();
            Constant.initConstant(SplashActivity.this);

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission matches the request code and calls permissionListener with the granted or
        // denied list.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    //广告倒计时
    private void adCountdown() {
        CountdownTool countdownTool = CountdownTool.createCountdown(2);
        mAdCountdown = countdownTool;
        countdownTool.setListener(new CountdownTool.OnCountdownListener() {
            @Override
            public void onStart(int current) {

            }

            @Override
            public void onUpdate(int current) {

            }

            @Override
            public void onComplete(int current) {
                // mCountdown is non-null here because loadDataWithP creates it before posting the
                // permission request.
                mTvCount.setVisibility(View.VISIBLE);
                mIvAd.setImageResource(R.mipmap.guanggao);
                mCountdown.start();
            }
        });
        countdownTool.start();
    }
}
