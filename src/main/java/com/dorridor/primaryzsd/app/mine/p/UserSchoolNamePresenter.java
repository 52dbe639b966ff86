/*
 * Saves the school name. upSchoolName posts {"campus": value}, read from the view's
 * getCampusAddr(), to API.Mine.UPDATAUSER. On code 200 it closes the screen, copies the value into
 * the User singleton's school record and saves it with User.setupLocalUser().
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.v.UserSchoolNameView;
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

public class UserSchoolNamePresenter extends MVPBasePresenter<UserSchoolNameView> {
    private static final String TAG = UserSchoolNamePresenter.class.getSimpleName();

    public UserSchoolNamePresenter(@NonNull UserSchoolNameView view) {
        super(view);
    }

    /**
     * 设置/更改学校名字
     */
    public void upSchoolName() {
        Map<String, String> params = new HashMap<>();
        params.put("campus", getView().getCampusAddr());
        Gson gson = new Gson();
        String json = gson.toJson(params);
        HttpRequest.postBody(API.Mine.UPDATAUSER, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    // The screen is closed first. getCampusAddr() is then read again for the local
                    // copy, so the value saved locally is whatever the view returns at that point.
                    getView().finishActivity();
                    // getUserSchool() must not return null here, or this line throws.
                    User.getInstance().getUserSchool().setCampus(getView().getCampusAddr());
                    User.setupLocalUser();
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            // Failures are ignored, so the screen stays open and the local school name is
            // unchanged.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void cancel() {

    }
}
