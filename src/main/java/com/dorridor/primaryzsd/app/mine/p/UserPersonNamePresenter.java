/*
 * Saves the user's display name. userUpInfoName posts {"name": value} from the view to
 * API.Mine.UPDATAUSER. On code 200 it copies the name into the User singleton, saves it with
 * User.setupLocalUser() and then closes the screen.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.v.UserPersonNameView;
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

public class UserPersonNamePresenter extends MVPBasePresenter<UserPersonNameView> {
    private static final String TAG = UserPersonNamePresenter.class.getSimpleName();

    public UserPersonNamePresenter(@NonNull UserPersonNameView view) {
        super(view);
    }

    /**
     * 修改/设置用户名
     */
    public void userUpInfoName() {
        Map<String, String> params = new HashMap<>();
        // getUserName() is read here for the request and read again in the callback for the local
        // copy, so a change in between would make the two differ.
        params.put("name", getView().getUserName());
        Gson gson = new Gson();
        String json = gson.toJson(params);
        HttpRequest.postBody(API.Mine.UPDATAUSER, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                // Code 900 shows the another-login toast and logs out without closing the screen;
                // any other code does nothing.
                if (jsonModel.getCode() == 200) {
                    User.getInstance().setName(getView().getUserName());
                    User.setupLocalUser();
                    getView().finishActivity();
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            // Failures are ignored: the screen stays open and the local user is unchanged.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * The body is empty; posted requests are not affected by it.
     */
    @Override
    public void cancel() {

    }
}
