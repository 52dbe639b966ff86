/*
 * Saves the school address. upUserSchoolAddress posts {"campusAddr": value} from the view to
 * API.Mine.UPDATAUSER. On code 200 it closes the screen, writes the value into the User
 * singleton's school record and saves it with User.setupLocalUser().
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.v.UserSchoolAddressView;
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

public class UserSchoolAddressPresenter extends MVPBasePresenter<UserSchoolAddressView> {
    private static final String TAG=UserSchoolAddressPresenter.class.getSimpleName();

    public UserSchoolAddressPresenter(@NonNull UserSchoolAddressView view) {
        super(view);
    }

    /**
     * 设置/更改学校地址
     */
    public void upUserSchoolAddress(){
        Map<String , String> params = new HashMap<>();
        params.put( "campusAddr", getView().getUserSchoolAddress());
        Gson gson = new Gson();
        String json = gson.toJson(params);
        HttpRequest.postBody(API.Mine.UPDATAUSER, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    // finishActivity is called before the local update, and getUserSchoolAddress()
                    // is read from the view again afterwards instead of reusing the value that was
                    // sent.
                    getView().finishActivity();
                    // getUserSchool() must return a school record here; if it returns null, this
                    // line throws.
                    User.getInstance().getUserSchool().setCampusAddr(getView().getUserSchoolAddress());
                    User.setupLocalUser();
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                }
            }

            // A transport failure is ignored: the screen stays open and nothing is saved.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void cancel() {

    }
}
