/*
 * Saves the teacher's mobile number. upTeacherMobile posts {"teacharMobile": value} from the view
 * to API.Mine.UPDATAUSER. On code 200 it stores the number in the User singleton's school record,
 * saves it with User.setupLocalUser() and closes the screen.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.v.UserTeacherMobileView;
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

public class UserTeacherMobilePresenter extends MVPBasePresenter<UserTeacherMobileView> {
    private static final String TAG=UserTeacherMobilePresenter.class.getSimpleName();

    public UserTeacherMobilePresenter(@NonNull UserTeacherMobileView view) {
        super(view);
    }

    /**
     * 设置/更改老师手机号
     */
    public void upTeacherMobile(){
        Map<String , String> params = new HashMap<>();
        // getTeacherMobile() is read here for the request and again in the callback, so the saved
        // copy reflects what the view returns when the reply arrives.
        params.put( "teacharMobile", getView().getTeacherMobile());
        Gson gson = new Gson();
        String json = gson.toJson(params);
        HttpRequest.postBody(API.Mine.UPDATAUSER, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    // getUserSchool() must not return null here. The local update and save both
                    // run before finishActivity.
                    User.getInstance().getUserSchool().setTeacharMobile(getView().getTeacherMobile());
                    User.setupLocalUser();
                    getView().finishActivity();
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            // A transport failure is ignored: nothing is saved and the screen stays open.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void cancel() {

    }
}
