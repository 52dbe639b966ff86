/*
 * Password-reset screen built on the registration layout. It checks phone, verification code and
 * password locally, then lets ForgetPasswordPresenter send a code or confirm the reset through the
 * anonymous ForgetPasswordView. That view reads the field text when the presenter asks for it.
 * Once a code is sent it starts a 60-second countdown. After login succeeds it opens MainActivity
 * or RedeemCodeActivity, depending on the user's exchange flag. The countdown is built in initView
 * and stopped in onDestroy.
 */
package com.dorridor.primaryzsd.app.loginandregister;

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

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.loginandregister.p.ForgetPasswordPresenter;
import com.dorridor.primaryzsd.app.loginandregister.v.ForgetPasswordView;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ActionBarHelper;
import com.dorridor.primaryzsd.lib.util.CountdownTool;
import com.dorridor.primaryzsd.lib.util.MobileNumTool;

public class ForgetPasswordActivity extends MVPBaseActivity<ForgetPasswordPresenter> {
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    private EditText mEtPhone;
    private ImageView mIvClean;
    private ImageView mIvCleanPassword;

    private EditText mEtVerCode;
    private TextView mTvGetCode;
    private CountdownTool mCountdownTool;
    private EditText mEtPassWord;
    private Button mBtnConfirm;

    /**
     * These are the callbacks the presenter calls. The getters read the EditTexts at each call, so
     * they return whatever is on screen when the request is made.
     */
    private ForgetPasswordView mView = new ForgetPasswordView() {
        @Override
        public void showPro() {
            showProgress(false);
        }

        @Override
        public void hidePro() {
            hideProgress();
        }

        @Override
        public String getMobile() {
            return mEtPhone.getText().toString();
        }

        @Override
        public void onRequestCodeError(String msg) {
            showShortToast(msg);
        }

        @Override
        public String getPassword() {
            return mEtPassWord.getText().toString();
        }

        @Override
        public String getCode() {
            return mEtVerCode.getText().toString();
        }

        @Override
        public void onFindPassSuccess() {
        }

        @Override
        public void onRequestCodeSuccess() {
            showShortToast("验证码已发送");
            // The countdown starts only after the presenter reports that the code was sent, not
            // when the label is tapped.
            mCountdownTool.start();
        }

        @Override
        public void onLoginSuccess() {

            // Only the exact string "1" counts as exchanged. Null or any other value routes to the
            // redeem-code screen.
            boolean b = "1".equals(User.getInstance().getJudgeUserIsExchange());
            if (b) {
                startActivity(MainActivity.class);
            } else {
                startActivity(RedeemCodeActivity.class);
            }
            finish();
            // Also finishes the LoginActivity instance held in the application's activity map, so
            // both screens close together.
            PrimaryZSDApplication.sActivities.get(LoginActivity.class.getName()).finish();
        }

        @Override
        public void onFindPassError(String msg) {
            showShortToast(msg);

        }

    };


    @Override
    @NonNull
    public ForgetPasswordPresenter createPresenter() {

        // mView is a field initialiser, so it already exists when the base activity asks for the
        // presenter.
        return new ForgetPasswordPresenter(mView);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // Reuses the registration layout. The register button acts as the confirm button.
        setContentView(R.layout.activity_register);

        ActionBarHelper.setupBarWithRightString(this, "忘记密码", "", null);

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassWord = (EditText) findViewById(R.id.et_password);
        mEtVerCode = (EditText) findViewById(R.id.et_verification_code);
        mBtnConfirm = (Button) findViewById(R.id.btn_register);

        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);

        mIvClean = (ImageView) findViewById(R.id.iv_clean);
        // Empties the phone field. The watcher below then hides this icon again.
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

                // The clear icon is visible only while the phone field has text.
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
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    mIvCleanPassword.setVisibility(View.GONE);
                } else {
                    mIvCleanPassword.setVisibility(View.VISIBLE);
                }

                // Caps the password at 16 characters. For example, pasting 20 characters keeps the
                // first 16 and puts the cursor at 16. The setText call runs this watcher again,
                // but that pass sees 16 characters and stops.
                if (editable.toString().length() > 16) {
                    mEtPassWord.setText(editable.subSequence(0, 16));
                    mEtPassWord.setSelection(16);
                    showShortToast("密码最大长度为16位");
                }
            }
        });

        // During the countdown the label shows values such as "59s" and cannot be clicked. On
        // completion the original text and clickability come back.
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

        // Checks run in order, and only the first one that fails shows a toast: empty phone,
        // invalid phone, empty code, empty password, then under 8 characters. For example, a valid
        // phone and code with a 7-character password stops at the length check.
        setOnClickSolveShake(mBtnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                String password = mEtPassWord.getText().toString();
                String code = mEtVerCode.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast(getString(R.string.phone_cannot_empty));
                } else if (!MobileNumTool.isPhoneLegal(phone)) {
                    showShortToast(R.string.input_right_phone);
                } else if (TextUtils.isEmpty(code)) {
                    showShortToast(getString(R.string.ver_code_cannot_empty));
                } else if (TextUtils.isEmpty(password)) {
                    showShortToast(getString(R.string.passwd_cannot_empty));
                } else if (password.length() < 8) {
                    showShortToast("密码不能少于8位");
                } else {
                    // The presenter pulls phone, code and password back through the mView getters
                    // instead of taking them as arguments.
                    getPresenter().requestConfirm();
                }
            }
        });
        setOnClickSolveShake(mTvGetCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast(getString(R.string.phone_cannot_empty));
                } else if (MobileNumTool.isPhoneLegal(phone)) {
                    // A code is requested only for a non-empty, legal number. The countdown is
                    // started later by onRequestCodeSuccess.
                    getPresenter().requestCode();
                } else {
                    showShortToast(getString(R.string.input_right_phone));
                }
            }
        });
    }


    @Override
    protected void loadDataWithP() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its listener stops changing this activity's views. Clearing the
        // field keeps the null check from stopping it twice.
        if (mCountdownTool != null) {
            mCountdownTool.stop();
            mCountdownTool = null;
        }
    }
}
