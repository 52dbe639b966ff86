/*
 * Hosts the main screen. The checked button of a bottom RadioGroup decides which of five tab
 * fragments fills the fl_container frame. Tab fragments are created on first selection and found
 * again later by their TAG. They are hidden rather than removed, and mCacheFragment holds the
 * current one so that lifecycle callbacks can toggle its visibility hints. At startup the activity
 * closes a lingering login or splash activity, reports a changed app version, measures a
 * background image for ExpandItemView and listens for connectivity changes. Exiting takes two back
 * presses within two seconds, which then ends the whole process.
 */
package com.dorridor.primaryzsd.app.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.umeng.socialize.UMShareAPI;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.fragment.UICourseFragment;
import com.dorridor.primaryzsd.app.expand.fragment.ActivityListFragment;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.main.fragment.HomePageFragment;
import com.dorridor.primaryzsd.app.mine.fragment.MyUserFragment;
import com.dorridor.primaryzsd.app.splash.SplashActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.util.SharePrefTool;
import com.dorridor.primaryzsd.live.login.PolyvCloudClassLoginFragment;
import com.dorridor.primaryzsd.receiver.NetworkReceiver;
import com.dorridor.primaryzsd.widgets.richtext.RichText;
import com.dorridor.primaryzsd.widgets.view.ExpandItemView;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        Handler.Callback {
    /**
     * A caller puts this value in the "from" extra to mark a launch from the splash screen; only
     * this origin can trigger the forced logout in initVariables.
     */
    public static final int FROM_SPLASH = 0X64;
    private RadioGroup mRgNavigation;
    private RadioButton mRbKnowledge;
    private RadioButton mRbCourse;
    private RadioButton mRbExpand;
    private RadioButton mRbMyUser;
    private RadioButton mRblive;
    /**
     * Holds the tab fragment now shown. Each tab switch hides it and reassigns it, and onResume
     * and onPause toggle its visibility hints.
     */
    private Fragment mCacheFragment;
    /**
     * Holds the launch origin read from the "from" extra; it stays 0 when there are no extras or
     * the key is absent.
     */
    private int mFrom = 0;
    private Toast exitToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关闭仍在运行的登录页面
        BaseActivity loginActivity = PrimaryZSDApplication.sActivities.get(LoginActivity.class.getName());
        if (loginActivity != null && !loginActivity.isFinishing()) {
            loginActivity.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getInt yields 0 for a missing key, so only an explicit 1 switches tabs. Checking the
            // button fires onCheckedChanged, which performs the fragment swap.
            int setCourse = extras.getInt("setCourse");
            if (setCourse == 1) {
                mRbCourse.setChecked(true);

            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each button's tag is used to find the restored fragment for that tab, and any fragment
        // whose button is not checked is hidden. Every child must be a RadioButton, or the cast
        // throws. One transaction is committed per tab, even when it is empty.
        for (int i = 0; i < mRgNavigation.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) mRgNavigation.getChildAt(i);
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null && !mTab.isChecked()) {
                ft.hide(fragment);
            }
            ft.commit();
        }


    }

    @Override
    protected void initVariables() {
        SharePrefTool apkInfo = SharePrefTool.getInstance("apk_info");
        int appVersionCode = AppUtils.getAppVersionCode(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFrom = extras.getInt("from", 0);
        }
        // The stored version code defaults to -1, so a first launch always counts as a version
        // change.
        int sVersionCode = apkInfo.getInt("app_version_code", -1);
        if (appVersionCode != sVersionCode) {
            // Both callbacks ignore the outcome. Because the new code is stored right afterwards
            // regardless, a failed report is not repeated on later launches.
            HttpRequest.get(API.Splash.SAVE_APP_VERSION, null, new HttpStringCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
            apkInfo.putInt("app_version_code", appVersionCode);
            // The forced logout happens only on the splash launch that first crosses 16000. For
            // example, stored 15900 with running 16010 logs out. A stored -1 also passes, since -1
            // < 16000, while stored 16000 does not.
            if (appVersionCode >= 16000 && sVersionCode < 16000 && mFrom == FROM_SPLASH) {
                // The logout is posted to the main looper, so it runs after the current
                // initialisation step instead of inside it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        User.logout();
                    }
                });
            }
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);


        mRbCourse = (RadioButton) findViewById(R.id.rb_course);
        mRbExpand = (RadioButton) findViewById(R.id.rb_expand);
        mRbKnowledge = (RadioButton) findViewById(R.id.rb_knowledge);
        mRbMyUser = (RadioButton) findViewById(R.id.rb_myuser);
        mRblive = (RadioButton) findViewById(R.id.rb_live);
        mRgNavigation = (RadioGroup) findViewById(R.id.rg_navigation);
        // The listener is attached before the first tab is checked, so checking it can build the
        // home fragment through onCheckedChanged.
        mRgNavigation.setOnCheckedChangeListener(this);
        mRbKnowledge.setChecked(true);
    }

    @Override
    protected void loadData() {
        calculate();
        registerNetworkReceiver();
    }

    /**
     * 动态注册网络变化广播
     *
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        // Connectivity broadcasts arrive only while this registration lasts; onDestroy unregisters
        // the same singleton receiver.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(NetworkReceiver.getInstance(), filter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Finishing the splash activity is deferred through the view's message queue instead of
        // running inside onResume.
        mRbCourse.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = PrimaryZSDApplication.sActivities.get(SplashActivity.class.getName());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // This restores the hints cleared in onPause, so the current tab fragment again treats
        // itself as visible.
        if (mCacheFragment != null && !mCacheFragment.getUserVisibleHint()) {
            mCacheFragment.setUserVisibleHint(true);
            mCacheFragment.setMenuVisibility(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCacheFragment != null && mCacheFragment.getUserVisibleHint()) {
            mCacheFragment.setUserVisibleHint(false);
            mCacheFragment.setMenuVisibility(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Every case follows the same steps. It hides the outgoing fragment and clears its hints,
        // then looks up the incoming fragment by TAG. If that fragment exists it is shown;
        // otherwise it is created and added. The transaction is then committed. Fragments are
        // never removed, so each tab keeps its state across switches.
        switch (checkId) {
            case R.id.rb_knowledge:
                FragmentManager homePageFragmentManager = getSupportFragmentManager();
                FragmentTransaction homePageFragmentTransaction =
                        homePageFragmentManager.beginTransaction();
                if (mCacheFragment != null) {
                    homePageFragmentTransaction.hide(mCacheFragment);
                    mCacheFragment.setMenuVisibility(false);
                    mCacheFragment.setUserVisibleHint(false);
                }
                mCacheFragment = homePageFragmentManager.findFragmentByTag(HomePageFragment.TAG);
                if (mCacheFragment != null) {
                    homePageFragmentTransaction.show(mCacheFragment);
                } else {
                    mCacheFragment = new HomePageFragment();
                    homePageFragmentTransaction.add(R.id.fl_container, mCacheFragment,
                            HomePageFragment.TAG);
                }
                homePageFragmentTransaction.commit();
                break;
            case R.id.rb_course:
                FragmentManager coursefragmentmanager = getSupportFragmentManager();
                FragmentTransaction CourseFragmentTransaction =
                        coursefragmentmanager.beginTransaction();
                if (mCacheFragment != null) {
                    CourseFragmentTransaction.hide(mCacheFragment);
                    mCacheFragment.setMenuVisibility(false);
                    mCacheFragment.setUserVisibleHint(false);
                }
                mCacheFragment = coursefragmentmanager.findFragmentByTag(UICourseFragment.TAG);
                if (mCacheFragment != null) {
                    CourseFragmentTransaction.show(mCacheFragment);
                } else {
                    mCacheFragment = new UICourseFragment();
                    CourseFragmentTransaction.add(R.id.fl_container, mCacheFragment,
                            UICourseFragment.TAG);
                }
                CourseFragmentTransaction.commit();
                break;
            case R.id.rb_live:
                FragmentManager LiveFragmentManager = getSupportFragmentManager();
                FragmentTransaction LiveFragmentTransaction =
                        LiveFragmentManager.beginTransaction();
                if (mCacheFragment != null) {
                    LiveFragmentTransaction.hide(mCacheFragment);
                    mCacheFragment.setMenuVisibility(false);
                    mCacheFragment.setUserVisibleHint(false);
                }
                mCacheFragment = LiveFragmentManager.findFragmentByTag(
                        PolyvCloudClassLoginFragment.TAG);
                if (mCacheFragment != null) {
                    LiveFragmentTransaction.show(mCacheFragment);
                } else {
                    mCacheFragment = new PolyvCloudClassLoginFragment();
                    LiveFragmentTransaction.add(R.id.fl_container, mCacheFragment,
                            PolyvCloudClassLoginFragment.TAG);
                }
                LiveFragmentTransaction.commit();

                break;
            case R.id.rb_expand:
                FragmentManager ExpandFragmentManager = getSupportFragmentManager();
                FragmentTransaction ExpandFragmentTransaction =
                        ExpandFragmentManager.beginTransaction();
                if (mCacheFragment != null) {
                    ExpandFragmentTransaction.hide(mCacheFragment);
                    mCacheFragment.setMenuVisibility(false);
                    mCacheFragment.setUserVisibleHint(false);
                }
                mCacheFragment = ExpandFragmentManager.findFragmentByTag(ActivityListFragment.TAG);
                if (mCacheFragment != null) {
                    ExpandFragmentTransaction.show(mCacheFragment);
                } else {
                    // Unlike the other tabs, this one is built through its factory, with a null
                    // argument.
                    mCacheFragment = ActivityListFragment.getInstance(null);
                    ExpandFragmentTransaction.add(R.id.fl_container, mCacheFragment,
                            ActivityListFragment.TAG);
                }
                ExpandFragmentTransaction.commit();
                break;
            case R.id.rb_myuser:
                FragmentManager MyUserFragmentManager = getSupportFragmentManager();
                FragmentTransaction MyUserFragmentTransaction =
                        MyUserFragmentManager.beginTransaction();
                if (mCacheFragment != null) {
                    MyUserFragmentTransaction.hide(mCacheFragment);
                    mCacheFragment.setMenuVisibility(false);
                    mCacheFragment.setUserVisibleHint(false);
                }
                mCacheFragment = MyUserFragmentManager.findFragmentByTag(MyUserFragment.TAG);
                if (mCacheFragment != null) {
                    MyUserFragmentTransaction.show(mCacheFragment);
                } else {
                    mCacheFragment = new MyUserFragment();
                    MyUserFragmentTransaction.add(R.id.fl_container, mCacheFragment,
                            MyUserFragment.TAG);
                }
                MyUserFragmentTransaction.commit();
                break;
        }
        // The hints are set after the switch, so whichever fragment is now current is marked
        // visible and its menu is enabled.
        mCacheFragment.setMenuVisibility(true);
        mCacheFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI   shareAPI    = UMShareAPI.get(this);
        // Activity results are forwarded to UMShareAPI so its share and login flows can complete.
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets ExpandItemView.sActualHeight to the background image's height when scaled to full
     * screen width at the same aspect ratio. For example, a 750x300 image on a 1080-pixel screen
     * gives 1080*300/750 = 432. Multiplying first keeps the integer division to a single rounding.
     * The bitmap is recycled at once because only its size is needed.
     */
    private void calculate() {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.mipmap.backgroun);
        int screenWidth = ScreenUtils.getScreenWidth();
        int width = decodeResource.getWidth();
        ExpandItemView.sActualHeight = screenWidth * decodeResource.getHeight() / width;
        decodeResource.recycle();
    }
    /**
     * canFinish stays true for two seconds after a first back press; mIsExitApp tells onDestroy
     * that the user chose to exit.
     */
    private boolean canFinish = false;
    private boolean mIsExitApp = false;

    @Override
    public void onBackPressed() {
        if (canFinish) {
            if (exitToast != null) {
                exitToast.cancel();
            }
            // mIsExitApp is set before super.onBackPressed, so onDestroy sees it as the activity
            // closes.
            mIsExitApp = true;
            super.onBackPressed();
        } else {
            if (exitToast != null) {
                exitToast.cancel();
            }
            exitToast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
            exitToast.setGravity(Gravity.CENTER, 0, 0);
            exitToast.show();
            canFinish = true;
            // Message 111 clears canFinish after 2000 ms, so a press after that window just shows
            // the toast again.
            handler.sendEmptyMessageDelayed(111, 2 * 1000);
        }
    }

    /**
     * Messages go to this activity's handleMessage on the thread that created the handler.
     */
    Handler handler = new Handler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in loadData.
        unregisterReceiver(NetworkReceiver.getInstance());
        if (exitToast != null) {
            exitToast.cancel();
        }
        handler = null;
        // Only a double-back exit tears down the process: it resets the local user, recycles
        // RichText and ends the VM. Destruction for any other reason skips this block.
        if (mIsExitApp) {
            User.setupLocalUser();
            RichText.recycle();
            System.exit(0);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                canFinish = false;
                break;
        }
        // Returning false lets the handler continue with its own handleMessage.
        return false;
    }


}
