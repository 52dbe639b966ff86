/*
 * Registration screen that takes a phone number, an SMS verification code and a password. The
 * get-code button checks the phone locally and asks RegisterPresenter to send a code; once the
 * presenter reports success, a 60-second countdown blocks new requests. The register button first
 * requests two location permissions through AndPermission. The system result is forwarded back to
 * AndPermission, which calls permissionListener, and only a grant leads to the field checks and
 * requestRegister. The presenter reads the fields through mView and, after login, mView sends the
 * user to MainActivity or RedeemCodeActivity depending on the stored exchange flag.
 */
package com.dorridor.primaryzsd.app.loginandregister;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.loginandregister.p.RegisterPresenter;
import com.dorridor.primaryzsd.app.loginandregister.v.RegisterView;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ActionBarHelper;
import com.dorridor.primaryzsd.lib.util.CountdownTool;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.MobileNumTool;

import java.util.List;

/**
 * <p>描述：注册页面</p>
 */
public class RegisterActivity extends MVPBaseActivity<RegisterPresenter> {

    /**
     * Request code used both for the location permission request and for the settings dialog shown
     * after a denial.
     */
    private static final int PERMISSION_EXTERNAL_STORAGE = 10001;
    private EditText mEtPhone, mEtPassWord, mEtVerCode;
    private Button mBtnConfirm;
    private TextView mTvGetCode;
    private ImageView mIvClean;
    private ImageView mIvCleanPassword;
    private CountdownTool mCountdownTool;


    @Override
    protected void loadDataWithP() {
    }

    @NonNull
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(mView);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Without this forwarding, AndPermission would never reach permissionListener, so
        // registration would never start.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        ActionBarHelper.setupBarWithRightString(this, "注册", "", null);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassWord = (EditText) findViewById(R.id.et_password);
        mEtVerCode = (EditText) findViewById(R.id.et_verification_code);
        mBtnConfirm = (Button) findViewById(R.id.btn_register);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mIvClean = (ImageView) findViewById(R.id.iv_clean);
        mIvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPhone.setText("");
            }
        });
        mIvCleanPassword = (ImageView) findViewById(R.id.iv_clean_passwd);
        mIvCleanPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPassWord.setText("");
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the phone field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClean.setVisibility(View.GONE);
                } else {
                    mIvClean.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvCleanPassword.setVisibility(View.GONE);
                } else {
                    mIvCleanPassword.setVisibility(View.VISIBLE);
                }
                // 密码最大长度为16
                if (s.toString().length() > 16) {
                    mEtPassWord.setText(s.subSequence(0, 16));
                    mEtPassWord.setSelection(16);
                    showShortToast("密码最大长度为16位");
                }
            }
        });
        // 计时器
        mCountdownTool = CountdownTool.createCountdown(60);
        // The countdown is created once, from 60, but it starts only in onRequestCodeSuccess.
        mCountdownTool.setListener(new CountdownTool.OnCountdownListener() {

            @Override
            public void onStart(int current) {
                // While counting, the get-code text ignores clicks and shows the remaining
                // seconds, such as "60s"; onComplete restores the label and makes it clickable
                // again.
                mTvGetCode.setClickable(false);
                mTvGetCode.setText(String.valueOf(current + "s"));
            }

            @Override
            public void onUpdate(int current) {
                mTvGetCode.setText(String.valueOf(current + "s"));
            }

            @Override
            public void onComplete(int current) {
                mTvGetCode.setText("获取验证码");
                mTvGetCode.setClickable(true);
            }
        });
        // 注册点击监听

        setOnClickSolveShake(mBtnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping register does no validation yet; validation runs in
                // permissionListener.onSucceed after both location permissions are granted.
                AndPermission.with(RegisterActivity.this)
                        .requestCode(PERMISSION_EXTERNAL_STORAGE)
                        /** 权限列表*/
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .send();

            }
        });
        // 验证码点击监听
        setOnClickSolveShake(mTvGetCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast(getString(R.string.phone_cannot_empty));
                    return;
                }
                // Only a phone that MobileNumTool accepts leads to a code request; the presenter
                // reads the number itself through getMobile.
                if (MobileNumTool.isPhoneLegal(phone)) {
                    getPresenter().requestCode();
                } else {
                    showShortToast(getString(R.string.input_right_phone));
                }
            }
        });

    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            LoLog.e("====", "==onSucceed==" + requestCode);
            // Checks run in order and stop at the first failure: empty phone, phone format, empty
            // code, empty password, then length under 8. With the 16-character cap in the watcher,
            // submitted passwords are 8 to 16 characters long.
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                showShortToast("手机号不能为空");
                return;
            } else if (!MobileNumTool.isPhoneLegal(mEtPhone.getText().toString())) {
                showShortToast(R.string.input_right_phone);
                return;
            } else if (TextUtils.isEmpty(mEtVerCode.getText().toString())) {
                showShortToast("验证码不能为空");
                return;
            } else if (TextUtils.isEmpty(mEtPassWord.getText().toString())) {
                showShortToast("密码不能为空");
                return;
            }
            if (mEtPassWord.getText().length() < 8) {
                showShortToast("密码长度最少8位");
                return;
            }
            getPresenter().requestRegister();

        }

        // On denial, both branches show the same settings dialog with the location message,
        // whether or not a permission was denied permanently, and registration does not go ahead.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            LoLog.e("====", "==onFailed==" + requestCode);
            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(RegisterActivity.this, deniedPermissions)) {
                // 用自定义的提示语。
                AndPermission.defaultSettingDialog(RegisterActivity.this, PERMISSION_EXTERNAL_STORAGE)
                        .setMessage(R.string.app_permission_location)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();

            } else {
                AndPermission.defaultSettingDialog(RegisterActivity.this, PERMISSION_EXTERNAL_STORAGE)
                        .setMessage(R.string.app_permission_location)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();

            }
        }
    };
    private RegisterView mView = new RegisterView() {
        @Override
        public void showLoading() {
            // The presenter can replace this loading text later through changeLoadingMsg.
            showProgress(false, "正在注册...");
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void onRequestCodeSuccess() {
            showShortToast("验证码已发送");
            // The countdown starts only after the presenter reports that the code was sent, so a
            // failed request leaves the button clickable.
            mCountdownTool.start();
        }

        @Override
        public void onRequestCodeError(String errorMsg) {
            showShortToast(errorMsg);
        }

        @Override
        public void onRegisterSuccess() {
            // No navigation happens here; it waits for onLoginSuccess.
            showShortToast("注册成功");
        }

        @Override
        public void onRegisterError() {
            // Checks connectivity at the time of the error to tell an offline failure apart from
            // other failures.
            if (NetworkUtils.isConnected()) {
                showShortToast("注册失败");
            } else {
                showShortToast(R.string.no_network);
            }

        }

        @Override
        public String getMobile() {
            return mEtPhone.getText().toString();
        }

        @Override
        public String getCode() {
            return mEtVerCode.getText().toString();
        }

        @Override
        public String getPassword() {
            return mEtPassWord.getText().toString();
        }

        @Override
        public void onLoginSuccess() {
            // The user counts as exchanged only when the flag equals "1", the value
            // OutofDateActivity stores after a successful redeem; null or any other value sends
            // the user to the redeem page.
            boolean isExchange = "1".equals(User.getInstance().getJudgeUserIsExchange());
            if (isExchange) {
                startActivity(MainActivity.class);
                showShortToast("注册成功，快去学习吧~");
                finish();
            } else {
                // Started without extras, so the redeem page treats back as logout.
                startActivity(RedeemCodeActivity.class);
                finish();
            }
        }

        @Override
        public void changeLoadingMsg(String msg) {
            changeProgressMsg(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView created the countdown; stopping it and
        // dropping the reference ends the timer along with the page.
        if (mCountdownTool != null) {
            mCountdownTool.stop();
            mCountdownTool = null;
        }
    }

}
