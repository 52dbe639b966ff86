/*
 * Registration screen in MVP style. The activity owns the input fields and hands
 * NewRegisterPresenter the mView callback object, which the presenter uses to read the mobile,
 * code, password and coupon code and to report results back. The get-code button checks the phone
 * locally and asks the presenter for a code. A 60-count countdown starts only when the presenter
 * reports that the code was sent, and it keeps the button unclickable while it runs. The register
 * button first gets location permission (AndPermission on M and later, PermissionUtil below M),
 * and only then does checkRegiserInfo validate the form and call requestRegister. After the
 * presenter reports login success, the screen routes by the user's exchange flag.
 */
package com.dorridor.primaryzsd.app.loginandregister;

import android.Manifest;
import android.os.Build;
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
import com.dorridor.primaryzsd.app.loginandregister.p.NewRegisterPresenter;
import com.dorridor.primaryzsd.app.loginandregister.v.NewRegisterView;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ActionBarHelper;
import com.dorridor.primaryzsd.lib.util.CountdownTool;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.MobileNumTool;
import com.dorridor.primaryzsd.lib.util.PermissionUtil;

import java.util.List;

public class NewRegisterActivity extends MVPBaseActivity<NewRegisterPresenter> {
    private EditText mEtPhone;
    private EditText mEtPassWord;
    private EditText mEtVerCode;
    private EditText mEtRedeemCode;
    private TextView mTvGetCode;
    private CountdownTool mCountdownTool;
    private Button mBtnConfirm;
    /**
     * Request code used for the location permission request and for the settings dialog shown when
     * it is denied.
     */
    private static final int PERMISSION_EXTERNAL_STORAGE = 10001;

    private ImageView mIvClean;
    private ImageView mIvCleanPassword;
    private ImageView mIvCleanRedeem;

    @Override
    protected void loadDataWithP() {

    }

    @Override
    @NonNull
    public NewRegisterPresenter createPresenter() {
        // The presenter gets mView, so all of its input reads and result reports go through that
        // object.
        return new NewRegisterPresenter(mView);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_new);
        ActionBarHelper.setupBarWithRightString(this, "注册", "", null);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassWord = (EditText) findViewById(R.id.et_password);
        mEtRedeemCode = (EditText) findViewById(R.id.et_redeem);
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
        mIvCleanRedeem = (ImageView) findViewById(R.id.iv_clean_redeem);
        mIvCleanRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtRedeemCode.setText("");
            }
        });
        mIvCleanPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtPassWord.setText("");
            }
        });
        // Each of the three watchers shows its field's clear icon only while that field holds
        // text.
        mEtRedeemCode.addTextChangedListener(new TextWatcher() {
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
                    mIvCleanRedeem.setVisibility(View.GONE);
                } else {
                    mIvCleanRedeem.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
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
        mEtPassWord.addTextChangedListener(new TextWatcher() {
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
                    mEtPassWord.setText(s.subSequence(0, 16));
                    mEtPassWord.setSelection(16);
                    showShortToast("密码最大长度为16位");
                }
            }
        });
        // Counts down from 60. onStart makes the button unclickable and shows the count, such as
        // "60s". onUpdate shows each new count, and onComplete restores the label and makes the
        // button clickable again.
        mCountdownTool = CountdownTool.createCountdown(60);
        mCountdownTool.setListener(new CountdownTool.OnCountdownListener() {
            @Override
            public void onStart(int current) {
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
        setOnClickSolveShake(mBtnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation never runs before permission is granted. On M and later only
                // ACCESS_FINE_LOCATION is requested, and a grant reaches checkRegiserInfo through
                // permissionListener.onSucceed. Below M the check happens here, at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(NewRegisterActivity.this)
                            .requestCode(PERMISSION_EXTERNAL_STORAGE)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .send();
                } else {
                    boolean b = PermissionUtil.checkLocaltionPermission(NewRegisterActivity.this);
                    if (b) {
                        checkRegiserInfo();
                    } else {
                        showLongToast(R.string.open_location_permission);
                    }
                }
            }
        });
        setOnClickSolveShake(mTvGetCode,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validates the phone locally only; the presenter reads the number again
                        // through getMobile.
                        String phone = mEtPhone.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            showShortToast(getString(R.string.phone_cannot_empty));
                        } else {
                            if (MobileNumTool.isPhoneLegal(phone)) {
                                //发送验证码
                                getPresenter().requestCode();
                            } else {
                                showShortToast(getString(R.string.input_right_phone));
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in order: empty phone, phone format, empty verification code, password under 8
     * characters, empty redeem code. The first failure shows a toast and stops, so a 7-character
     * password is rejected even when every other field is filled. An empty password fails the
     * length check, so it needs no check of its own.
     */
    public void checkRegiserInfo() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            showShortToast("手机号不能为空");
        } else if (!MobileNumTool.isPhoneLegal(mEtPhone
                .getText().toString())) {
            showShortToast(R.string.input_right_phone);
        } else if (TextUtils.isEmpty(mEtVerCode.getText()
                .toString())) {
            showShortToast("验证码不能为空");
        } else if (mEtPassWord.getText().length() < 8) {
            showShortToast("密码长度最少8位");
        } else if (TextUtils.isEmpty(mEtRedeemCode.getText().toString())) {
            showShortToast("兑换码不能为空");
        } else {
            getPresenter().requestRegister();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    /**
     * The presenter's only view onto the screen. Each getter reads the field's current text when
     * it is called, not a saved copy.
     */
    private NewRegisterView mView = new NewRegisterView() {
        @Override
        public void showLoading() {
            showProgress(false, "正在注册...");
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void onRequestCodeSuccess() {
            showShortToast("验证码已发送");
            // Because the countdown starts only here, a failed code request leaves the button
            // clickable for another try.
            mCountdownTool.start();
        }

        @Override
        public void onRequestCodeError(String msg) {
            showShortToast(msg);
        }

        // Only shows a toast; leaving the screen happens in onLoginSuccess.
        @Override
        public void onRegisterSuccess() {
            showShortToast("注册成功");
        }

        @Override
        public void onRegisterError() {
            // Uses the current connectivity state to choose between a general failure toast and a
            // no-network toast.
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
            // Only the exact string "1" opens MainActivity. Any other value, including null, opens
            // RedeemCodeActivity, and both paths finish this screen.
            boolean b = "1".equals(User.getInstance().getJudgeUserIsExchange());
            if (b) {
                startActivity(MainActivity.class);
                finish();
            } else {
                startActivity(RedeemCodeActivity.class);
                finish();
            }
        }

        @Override
        public void changeLoadingMsg(String s) {
            // Lets the presenter change the text of the progress that showLoading put up.
            changeProgressMsg(s);
        }

        @Override
        public String getCouponCode() {
            return mEtRedeemCode.getText().toString();
        }
    };

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            checkRegiserInfo();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Logs the request code before the settings dialog is shown; both branches show the
            // same dialog.
            LoLog.e("====", "==onFailed==" + requestCode);
            if (AndPermission.hasAlwaysDeniedPermission(NewRegisterActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(NewRegisterActivity.this, PERMISSION_EXTERNAL_STORAGE)
                        .setMessage(R.string.app_permission_location)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                AndPermission.defaultSettingDialog(NewRegisterActivity.this, PERMISSION_EXTERNAL_STORAGE)
                        .setMessage(R.string.app_permission_location)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops the reference. The null check protects against a countdown
        // that initView never created.
        super.onDestroy();
        if (mCountdownTool != null) {
            mCountdownTool.stop();
            mCountdownTool = null;
        }
    }
}
