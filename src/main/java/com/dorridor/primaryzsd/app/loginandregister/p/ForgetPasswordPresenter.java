/*
 * Drives the password-reset screen. requestCode asks the server to text a verification code, and
 * requestConfirm posts that code together with a new password. Both methods read their inputs from
 * the view, send a Gson-built JSON body through HttpRequest.postBody and report back through view
 * callbacks. A successful reset chains straight into requestLogin with the same hashed password
 * and encoded mobile, so the user ends up logged in without entering them again.
 */
package com.dorridor.primaryzsd.app.loginandregister.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.loginandregister.v.ForgetPasswordView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.ResultCode;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.EncodeUtil;
import com.dorridor.primaryzsd.lib.util.MD5Util;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordPresenter extends MVPBasePresenter<ForgetPasswordView> {
    private static final String TAG = ForgetPasswordPresenter.class.getSimpleName();

    public ForgetPasswordPresenter(@NonNull ForgetPasswordView view) {
        super(view);
    }


    /**
     * The body is empty: unlike the register presenters, this one cancels no pending request.
     */
    @Override
    public void cancel() {

    }

    /**
     * smsType is "1" here, while the register presenters send "0" to the same endpoint.
     */
    public void requestCode() {
        Map<String, String> body = new HashMap<>();
        String mobile = getView().getMobile();
        // The server receives the mobile only after EncodeUtil.mobileReplaceEncode. requestConfirm
        // makes the same call, so both requests carry the same value.
        String basePhone = EncodeUtil.mobileReplaceEncode(mobile);
        body.put("mobile", basePhone);
        body.put("smsType", "1");
        Gson gson = new Gson();
        String bodyContent = gson.toJson(body);
        HttpRequest.postBody(API.Register_and_Login.SEND_CODE, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 counts as sent. Any other code is turned into text through the
                    // ResultCode table and handed to the view.
                    if (code == 200){
                        getView().onRequestCodeSuccess();
                    }else {
                        getView().onRequestCodeError(ResultCode.getMsg().get(code));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    getView().onRequestCodeError("发送验证码失败!");
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * The password is hashed with MD5Util before it goes into the body, and the follow-up login
     * reuses that hash rather than the typed text.
     */
    public void requestConfirm(){
        Map<String, String> body = new HashMap<>();

        String code = getView().getCode();
        body.put("captcha", code);
        String password = getView().getPassword();
        String encodedPassword = MD5Util.encodetoLowercase(password);
        body.put("passwd", encodedPassword);
        String mobile = getView().getMobile();
        String basePhone = EncodeUtil.mobileReplaceEncode(mobile);
        body.put("mobile", basePhone);
        Gson gson = new Gson();
        String bodyContent = gson.toJson(body);

        // Final copy of the encoded mobile, captured by the callback for the follow-up login.
        final String finalBasePhone = basePhone;
        // Both onSuccess and onError hide the progress indicator first, so it closes whatever the
        // reply.
        getView().showPro();
        HttpRequest.postBody(API.Register_and_Login.FIND_PASS, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hidePro();
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        getView().onFindPassSuccess();
                        // requestLogin puts these values into its body unchanged, so they must
                        // already be in the form the reset request sent.
                        requestLogin(encodedPassword, finalBasePhone);
                    }else{
                        // This uses the getMsg(code) overload, whereas requestCode indexes the
                        // getMsg() table.
                        String msg = ResultCode.getMsg(code);
                        getView().onFindPassError(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    getView().onFindPassError("数据错误");
                }
            }

            @Override
            public void onError(Exception exception) {
                getView().hidePro();
            }
        });
    }

    /**
     * Sends loginType "0" with a password and mobile that are already hashed and encoded by the
     * caller.
     */
    private void requestLogin(String passwd, String mobile){
        Map<String, String> body = new HashMap<>();
        body.put("passwd", passwd);
        body.put("mobile", mobile);
        body.put("loginType", "0");
        Gson gson = new Gson();
        String bodyContent = gson.toJson(body);
        HttpRequest.postBody(API.Register_and_Login.LOGIN, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // Login counts only when User.login reports success and the singleton then holds a
                // non-null token. Otherwise a toast is shown and the view gets no callback.
                boolean login = User.login(result);
                if (login && (User.getInstance().getToken() != null)) {
                    getView().onLoginSuccess();
                }else{
                    ToastUtil.showShortToast("登录失败");
                }

            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }
}
