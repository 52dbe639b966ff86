/*
 * Drives the user profile screen through UserInfoView. It fetches the profile, gets an upload
 * token and base URL for the avatar, records a newly uploaded avatar and then fetches the profile
 * again, and saves a changed sex. Each action posts to an API.Mine endpoint through HttpRequest
 * and handles the reply in an anonymous HttpStringCallback. JsonUtil reads each reply: code 200
 * means success, code 900 shows the another-login toast and calls User.logout(), and any other
 * code has no effect. Successful edits are written to the User singleton and saved with
 * User.setupLocalUser().
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.PhotoToken;
import com.dorridor.primaryzsd.app.mine.entities.UserInfo;
import com.dorridor.primaryzsd.app.mine.v.UserInfoView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonModel;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends MVPBasePresenter<UserInfoView> {
    private static final String TAG = UserInfoPresenter.class.getSimpleName();


    public UserInfoPresenter(@NonNull UserInfoView view) {
        super(view);
    }

    /**
     * 获取个人信息
     */
    public void loadData() {
        // Both callbacks dismiss the indicator shown here, so it is cleared after a reply with any
        // code and after a transport failure.
        getView().showLoading();
        HttpRequest.postParams(API.Mine.USERINFO, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty object payload, which is why the
                    // result is checked; in that case the view gets nothing.
                    UserInfo userInfo = gson.fromJson(jsonModel.getObject(), UserInfo.class);
                    if (userInfo != null) {
                        getView().onSuccess(userInfo);
                    }
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * 获得token
     */
    public void getToken() {
        // The indicator shown here is dismissed by onError and by the JsonException and
        // ServerException branches. After a successful reply it stays up until upHead's callbacks
        // call disLoading.
        getView().showLoading();
        HttpRequest.postParams(API.Mine.GTEHEADEPHTOTTOKEN, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // ObjectDataBean parses the reply into one PhotoToken, and the view gets its
                    // token first and then its base URL. Parsing reports an unreadable reply, a
                    // login taken elsewhere or a server error as the three exceptions below; only
                    // the first and last clear the loading indicator.
                    ObjectDataBean<PhotoToken> photoTokenObjectDataBean = new ObjectDataBean<>(result, PhotoToken.class);
                    PhotoToken photoToken = photoTokenObjectDataBean.getObject();
                    getView().getToken(photoToken.getToken());
                    getView().getQiNiuBaseUrl(photoToken.getBaseUrl());
                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().disLoading();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                    getView().disLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * 上传头像的httpclient
     */
    public void upHead() {
        // The avatar key comes from the view and is sent as the JSON body {"avatar": key}. No
        // indicator is shown here, but both callbacks call disLoading.
        final String avatar = getView().upHead();
        HashMap<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        Gson gson = new Gson();
        String content = gson.toJson(params);
        HttpRequest.postBody(API.Mine.UPHEADPHTOT, content, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    ToastUtil.showShortToast("上传头像成功");
                    // The stored avatar is the view's base URL followed by the key: base "B/" and
                    // key "a.png" give "B/a.png". It is saved locally before the profile is
                    // fetched again.
                    User.getInstance().setAvatar(getView().returnBaseUrl() + avatar);
                    User.setupLocalUser();
                    upUserInfo(); //接口返回200之后开始请求inforequest
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * 接口返回200时 开始请求inforequest
     */
    public void upUserInfo() {
        // Repeats loadData's request and reply handling but does not show a loading indicator of
        // its own. upHead calls it once the server accepts the avatar.
        HttpRequest.postParams(API.Mine.USERINFO, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(jsonModel.getObject(), UserInfo.class);
                    if (userInfo != null) {
                        getView().onSuccess(userInfo);
                    }
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * 设置/更改用户 性别
     */
    public void changeUserSex() {
        Map<String, String> params = new HashMap<>();
        // Appending an empty string turns the value from userSex() into its text form for the JSON
        // body {"sex": value}.
        params.put("sex", getView().userSex() + "");
        Gson gson = new Gson();
        String json = gson.toJson(params);
        HttpRequest.postBody(API.Mine.UPDATAUSER, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    User instance = User.getInstance();
                    // userSex() is read again when the reply arrives, so the local user gets
                    // whatever the view holds at that moment, not the value that was sent.
                    instance.setSex(getView().userSex());
                    User.setupLocalUser();
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            // A transport failure leaves the local user unchanged and tells the view nothing.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void cancel() {

    }
}
