/*
 * Drives the newer registration screen in two user actions. First, requestCode asks for an SMS
 * code. Then requestRegister posts that code, an MD5 password, the encoded mobile and a coupon
 * code. On a 200 reply the presenter logs in at once through requestLogin, keeping one loading
 * dialog open across both requests and only changing its text between them. The mobile is
 * Base64-encoded with a few characters swapped, built the same way in both public methods, and
 * cancel drops pending requests on all three endpoints used.
 */
package com.dorridor.primaryzsd.app.loginandregister.p;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.loginandregister.v.NewRegisterView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.ResultCode;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.MD5Util;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterPresenter extends MVPBasePresenter<NewRegisterView> {

    private static final String TAG = NewRegisterPresenter.class.getSimpleName();

    public NewRegisterPresenter(@NonNull NewRegisterView view) {
        super(view);
    }

    @Override
    public void cancel() {
        HttpRequest.cancel(API.Register_and_Login.SEND_CODE);
        HttpRequest.cancel(API.Register_and_Login.REGISTER);
        HttpRequest.cancel(API.Register_and_Login.LOGIN);
    }

    public void requestCode(){
        Map<String, String> body = new HashMap<>();
        String mobile = getView().getMobile();
        // Writes the raw mobile to the log before it is encoded.
        LoLog.e("====", "====="+mobile);
        // Base64 of the mobile's bytes in the platform default charset. NO_WRAP keeps the output
        // on one line with no trailing newline.
        String basePhone = new String(Base64.encode(getView().getMobile().getBytes(), Base64.NO_WRAP));
        // Swaps M, D, 2 and = for $, !, * and <. No replacement creates a later target, so the
        // order does not matter. Example: mobile "12" encodes to "MTI=" and is sent as "$TI<".
        basePhone = basePhone.replace("M","$").replace("D","!").replace("2","*").replace("=","<");
        body.put("mobile", basePhone);
        // The same smsType "0" is also put into the register body below.
        body.put("smsType", "0");
        Gson gson = new Gson();
        String bodyContent = gson.toJson(body);
        HttpRequest.postBody(API.Register_and_Login.SEND_CODE, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        getView().onRequestCodeSuccess();
                    }else{
                        // A code missing from the ResultCode table, or one mapped to empty text,
                        // is shown as a generic unknown-error message.
                        String msg = ResultCode.getMsg().get(code);
                        getView().onRequestCodeError(TextUtils.isEmpty(msg) ? "未知错误" : msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    getView().onRequestCodeError("发送验证码失败!");
                }
            }

            // A network failure gives the same message as an unreadable reply, so the view gets
            // the same text in both cases.
            @Override
            public void onError(Exception exception) {
                getView().onRequestCodeError("发送验证码失败!");
            }
        });
    }

    /**
     * Captcha, password, mobile and coupon are all read from the view at call time, not from the
     * earlier requestCode call.
     */
    public void requestRegister(){
        Map<String, String> body = new HashMap<>();
        String code = getView().getCode();
        body.put("captcha", code);
        String password = getView().getPassword();
        // Kept final because the register callback reuses the hash for the automatic login.
        final String encodedPassword = MD5Util.encodetoLowercase(password);
        body.put("passwd", encodedPassword);
        String mobile = getView().getMobile();
        LoLog.e("====", "====="+mobile);
        // Same Base64-and-swap encoding as requestCode, kept final for the login that follows.
        final String basePhone = new String(Base64.encode(getView().getMobile().getBytes(), Base64.NO_WRAP)).replace("M","$").replace("D","!").replace("2","*").replace("=","<");
        body.put("mobile", basePhone);
        body.put("smsType", "0");
        // couponCode is sent as whatever the view returns; this is the only body in the class that
        // carries it.
        body.put("couponCode", getView().getCouponCode());
        Gson gson = new Gson();
        String bodyContent = gson.toJson(body);
        // The dialog shown here stays open through the login request; only the failure paths and
        // the login callback hide it.
        getView().showLoading();//显示loading框
        HttpRequest.postBody(API.Register_and_Login.REGISTER, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // On code 200 the login starts before the dialog text changes, and the dialog
                    // stays up until requestLogin's callback runs.
                    if (code == 200) {
                        requestLogin(encodedPassword, basePhone);
                        //改变loading框中的提示信息
                        getView().changeLoadingMsg("正在登录...");
                    } else {
                        getView().hideLoading();//隐藏loading框
                        String msg = ResultCode.getMsg().get(code);
                        // A known message becomes a toast instead of a call to onRegisterError, so
                        // the view hears only about failures with no mapped text.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showShortToast(msg);
                        } else {
                            getView().onRegisterError();
                        }
                    }
                } catch (JSONException e) {
                    // An unparseable reply hides the dialog and reports a generic registration
                    // error.
                    e.printStackTrace();
                    getView().hideLoading();
                    getView().onRegisterError();
                }
            }

            @Override
            public void onError(Exception exception) {
                getView().hideLoading();  //隐藏loading框
                getView().onRegisterError();
            }
        });
    }

    /**
     * 登录逻辑
     */
    private void requestLogin(String passwd, String mobile){
        // Logs in with the hashed password and encoded mobile exactly as register sent them, using
        // loginType "0".
        Map<String, String> body = new HashMap<>();
        body.put("passwd", passwd);
        body.put("mobile", mobile);
        body.put("loginType", "0");
        Gson gson = new Gson();
        String bodyContent = gson.toJson(body);
        HttpRequest.postBody(API.Register_and_Login.LOGIN, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                /*loading框应该在整个注册登录完成后才消失  而不是第一步注册完成后消失*/
                getView().hideLoading();  //隐藏loading框
                // The view is told of success only when User.login returns true and the singleton
                // also holds a non-null token.
                boolean login = User.login(result);
                if (login && (User.getInstance().getToken() != null)) {
                    getView().onLoginSuccess();
                }else{
                    ToastUtil.showShortToast("登录失败");
                }

            }

            @Override
            public void onError(Exception exception) {
                // A network failure only hides the dialog; no message or view callback follows.
                getView().hideLoading();
            }
        });
    }

}
