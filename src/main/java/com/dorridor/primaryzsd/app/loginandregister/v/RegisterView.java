/*
 * Contract for a registration screen without a coupon: it supplies mobile, password and code, and
 * receives the code-request, registration and login outcomes.
 */
package com.dorridor.primaryzsd.app.loginandregister.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

public interface RegisterView extends MVPBaseProgressView {
    String TAG = RegisterView.class.getSimpleName();

    String getMobile();

    String getPassword();

    void changeLoadingMsg(String msg);

    void onRequestCodeSuccess();

    void onRequestCodeError(String msg);

    String getCode();

    void onRegisterSuccess();

    void onRegisterError();

    void onLoginSuccess();


}
