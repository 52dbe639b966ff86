/*
 * Declares a profile view: returnBaseUrl, userSex and upHead are read from it, onSuccess takes a
 * UserInfo, and getToken and getQiNiuBaseUrl take values in.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.app.mine.entities.UserInfo;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface UserInfoView extends MVPBaseView {

    void showLoading();

    void disLoading();

    void onSuccess(UserInfo userInfo);

    void onFaild();

    String returnBaseUrl();

    int userSex();

    String upHead();

    void getToken(String token);

    void getQiNiuBaseUrl(String mBaseUrl);
}
