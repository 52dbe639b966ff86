/*
 * Contract for the registration screen with a coupon. It inherits progress handling, supplies
 * mobile, password, code and coupon, and receives the code, registration and login outcomes.
 */
package com.dorridor.primaryzsd.app.loginandregister.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

/**
 * @description: 注册
 */
public interface NewRegisterView extends MVPBaseProgressView {
    String TAG = NewRegisterView.class.getSimpleName();

    String getMobile();

    String getPassword();
    String getCouponCode();

    void changeLoadingMsg(String msg);

    void onRequestCodeSuccess();

    void onRequestCodeError(String msg);

    String getCode();

    void onRegisterSuccess();

    void onRegisterError();

    void onLoginSuccess();

}
