/*
 * Login screen: it checks the mobile number and password, posts them to the login endpoint, and on
 * success opens either the redeem-code screen or the main screen, depending on the user's exchange
 * flag. The register link gets location permission before it opens NewRegisterActivity. On Android
 * M and later that permission result arrives later through onRequestPermissionsResult and
 * permissionListener. Leaving the app takes two back presses within 2000 ms. Message 111 on
 * handler clears canFinish after that window, and a confirmed exit sets mIsExitApp so that
 * onDestroy ends the process. Each resume finishes the splash activity if the application's
 * sActivities map still holds it.
 */
package com.dorridor.primaryzsd.app.loginandregister;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.splash.SplashActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.util.EncodeUtil;
import com.dorridor.primaryzsd.lib.util.MD5Util;
import com.dorridor.primaryzsd.lib.util.MobileNumTool;
import com.dorridor.primaryzsd.lib.util.PermissionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Request code given both to the location permission request and to the settings dialog shown
     * when permission is denied.
     */
    private static final int PERMISSION_EXTERNAL_STORAGE = 10001;
    private EditText mEtMobile;
    private EditText mEtPassword;
    private ImageView mIvClean;
    private ImageView mIvCleanPassword;
    private Button mLoginBtn;
    /**
     * Kept so that a second back press, or onDestroy, can cancel the toast that is still showing.
     */
    private Toast exitToast;

    @Override
    protected void initVariables() {
    }

    /**
     * Opens login as the only activity in a fresh task, so Back from login cannot return to
     * screens opened earlier. FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
     * FLAG_ACTIVITY_NEW_TASK, so both flags are needed.
     */
    public static void launchClearTop(Context from) {
        Intent intent = new Intent(from, LoginActivity.class);
        // 清空目标任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 会在新的任务栈中拉起。
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_acitvity);
        mLoginBtn = (Button) findViewById(R.id.login_act_btn_login);
        mLoginBtn.setOnClickListener(this);

        findViewById(R.id.login_act_tv_register).setOnClickListener(this);
        findViewById(R.id.login_act_rly_forget_password).setOnClickListener(this);

        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mIvClean = (ImageView) findViewById(R.id.iv_clean);

        // Pressing the keyboard's done action on the password field runs the same login() as the
        // button. Returning false leaves the event unconsumed.
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });
        mIvClean.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mEtMobile.setText("");
            }
        });
        mIvCleanPassword = (ImageView) findViewById(R.id.iv_clean_passwd);
        mIvCleanPassword.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                mEtPassword.setText("");
            }
        });
        // Shows the clear icon only while the mobile field has text.
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClean.setVisibility(View.GONE);
                } else {
                    mIvClean.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvCleanPassword.setVisibility(View.GONE);
                } else {
                    mIvCleanPassword.setVisibility(View.VISIBLE);
                }
                //限制16位
                if (s.toString().length() > 16) {
                    mEtPassword.setText(s.subSequence(0, 16));
                    mEtPassword.setSelection(16);
                    showShortToast("密码最大长度为16位");
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the password view so it runs after the current main-thread work. It then
        // finishes the splash activity found by its class name in sActivities, if one is still
        // registered.
        mEtPassword.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity baseActivity = PrimaryZSDApplication.sActivities.get(SplashActivity.class.getName());
                if (baseActivity != null) {
                    baseActivity.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_act_rly_forget_password:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login_act_tv_register:
                // From Android M on, permission is asked for at runtime and the screen is opened
                // later by permissionListener.onSucceed. Below M, PermissionUtil checks it at once
                // and either opens registration or shows a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                            .requestCode(PERMISSION_EXTERNAL_STORAGE)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .send();
                } else {
                    boolean b = PermissionUtil.checkLocaltionPermission(this);
                    if (b) {
                        startActivity(NewRegisterActivity.class);
                    } else {
                        showLongToast(R.string.open_location_permission);
                    }
                }
                break;
            case R.id.login_act_btn_login:
                login();
                break;
        }
    }

    /**
     * Checks run in this order: empty mobile, empty password, then phone format. The first failure
     * shows a toast and sends no request.
     */
    private void login() {
        String mobile = mEtMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showShortToast("手机号不能为空");
        } else {
            String password = mEtPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showShortToast("密码不能为空");
            } else {
                if (!MobileNumTool.isPhoneLegal(mobile)) {
                    showShortToast("请输入正确的手机号");
                } else {
                    // The body holds only the output of MD5Util.encodetoLowercase for the password
                    // and of EncodeUtil.mobileReplaceEncode for the mobile, plus loginType "0".
                    // Gson writes the map as one flat JSON object, in HashMap order.
                    Map<String, String> body = new HashMap<>();
                    String passwd = MD5Util.encodetoLowercase(mEtPassword.getText().toString());
                    body.put("passwd", passwd);
                    String basePhone = EncodeUtil.mobileReplaceEncode(mobile);
                    body.put("mobile", basePhone);

                    body.put("loginType", "0");
                    Gson gson = new Gson();
                    String bodyContent = gson.toJson(body);
                    // The progress shown here is hidden in both onSuccess and onError.
                    showProgress(false);
                    HttpRequest.postBody(API.Register_and_Login.LOGIN, bodyContent, new HttpStringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            hideProgress();
                            // Nothing happens unless User.login accepts the response. A judge flag
                            // of exactly "0" opens RedeemCodeActivity, and any other value opens
                            // MainActivity. Both paths finish login so that Back does not return
                            // to it.
                            boolean login = User.login(result);
                            if (login) {
                                if ("0".equals(User.getInstance().getJudgeUserIsExchange())) {
                                    startActivity(RedeemCodeActivity.class);
                                    finish();
                                } else {
                                    startActivity(MainActivity.class);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            hideProgress();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to AndPermission, which calls permissionListener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            startActivity(NewRegisterActivity.class);
        }

        // Both branches show the same settings dialog, whether or not the denial was permanent.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(LoginActivity.this, PERMISSION_EXTERNAL_STORAGE)
                        .setMessage(R.string.app_permission_location)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                AndPermission.defaultSettingDialog(LoginActivity.this, PERMISSION_EXTERNAL_STORAGE)
                        .setMessage(R.string.app_permission_location)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    };
    /**
     * Built with this activity as its callback during construction on the main thread, so message
     * 111 reaches handleMessage on the main looper.
     */
    Handler handler = new Handler(this);

    /**
     * Stays true during the 2000 ms after a first back press; a second press in that window exits.
     */
    private boolean canFinish = false;

    @Override
    public void onBackPressed() {
        if (canFinish) {
            if (exitToast != null) {
                exitToast.cancel();
            }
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
            handler.sendEmptyMessageDelayed(111, 2000);
        }
    }
    /**
     * Set only by a confirmed double back press; onDestroy then calls System.exit(0).
     */
    private boolean mIsExitApp = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitToast != null) {
            exitToast.cancel();
        }
        handler = null;
        if (mIsExitApp) {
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
        return false;
    }
}
