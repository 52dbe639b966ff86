/*
 * Redeem code page built on the MVP base. The callbacks in mView let RedeemCodePresenter read the
 * typed code and grade id, drive the progress dialog, and report errors or success. The
 * isForResult extra decides both where a successful redeem leads and what the back button does.
 */
package com.dorridor.primaryzsd.app.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.loginandregister.p.RedeemCodePresenter;
import com.dorridor.primaryzsd.app.loginandregister.v.RedeemCodeView;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;

/**
 * <p>描述：兑换码页面</p>
 */
public class RedeemCodeActivity extends MVPBaseActivity<RedeemCodePresenter> {


    private EditText mEtRedeemCode;

    /**
     * True when the caller expects this page simply to close; RegisterActivity opens it without
     * extras, so from there it stays false.
     */
    private boolean mIsForResult;
    private String mGradeId;

    @Override
    protected void initVariables() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mIsForResult = bundle.getBoolean("isForResult");
            mGradeId = bundle.getString("gradeId");
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_redeem_code_acitivity);

        mEtRedeemCode = (EditText) findViewById(R.id.redeem_code_ed);
        findViewById(R.id.redeem_code_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon follows the same rule as the hardware back key.
                onBackPressed();
            }
        });
        final View redeemCode = findViewById(R.id.redeem_code_tv_confirm);
        setOnClickSolveShake(redeemCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_go_redeem);
                final String code = mEtRedeemCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showShortToast("兑换码不能为空");
                } else {
                    // Empty input is rejected before the presenter is involved; otherwise the
                    // presenter sends the request, and progress and results come back through
                    // mView.
                    getPresenter().requestRedeemCode(code);
                }
            }
        });
    }

    @Override
    protected void loadDataWithP() {

    }

    private RedeemCodeView mView = new RedeemCodeView() {

        @Override
        public String getCoupon() {
            return mEtRedeemCode.getText().toString();
        }

        @Override
        public void showPro() {
            showProgress(false);
        }

        @Override
        public void hidePro() {
            hideProgress();
        }

        @Override
        public void onError(String errMsg) {
            showShortToast(errMsg);
        }

        @Override
        public void onRedeemCodeSuccess() {
            showShortToast("兑换成功了，快去学习吧");
            UMEvent.event(UMConstant.event_redeem_success);
            // A caller waiting for a result just gets this page closed; otherwise the user goes on
            // to MainActivity first.
            if (mIsForResult) {
                finish();
            } else {
                startActivity(MainActivity.class);
                finish();
            }
        }

        @Override
        public String getGradeId() {
            return mGradeId;
        }
    };

    @NonNull
    @Override
    public RedeemCodePresenter createPresenter() {
        return new RedeemCodePresenter(mView);
    }

    @Override
    public void onBackPressed() {
        // When the page was not opened for a result, back logs the user out instead of leaving,
        // and super is not called here.
        if (!mIsForResult) {
            User.logout();
        } else {
            super.onBackPressed();
        }
    }

}
