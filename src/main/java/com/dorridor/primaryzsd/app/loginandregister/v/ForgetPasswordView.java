/*
 * Contract for the forgot-password screen: it toggles a progress indicator, supplies mobile, code
 * and new password, and receives the outcomes of the code request, password reset and login.
 */
package com.dorridor.primaryzsd.app.loginandregister.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

/**
 * 忘记密码的view
 */

public interface ForgetPasswordView extends MVPBaseView{
    String TAG = ForgetPasswordView.class.getSimpleName();

    void showPro();
    void hidePro();
    String getMobile();
    String getCode();
    String getPassword();
    void onRequestCodeSuccess();
    void onRequestCodeError(String msg);
    void onFindPassSuccess();
    void onFindPassError(String msg);
    void onLoginSuccess();
}
