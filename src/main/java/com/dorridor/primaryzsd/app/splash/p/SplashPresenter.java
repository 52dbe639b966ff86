/*
 * Presenter for the startup screen that getSplashData drives with two GET requests when
 * SplashActivity opens the main page. One fetches an image URL with "1" appended and ignores the
 * reply; the other calls the other-login check. cancel() cancels API.Splash.SPLASH_URL through
 * HttpRequest.
 */
package com.dorridor.primaryzsd.app.splash.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.splash.v.SplashView;
import com.dorridor.primaryzsd.bean.IntDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class SplashPresenter extends MVPBasePresenter<SplashView> {
    public SplashPresenter(@NonNull SplashView view) {
        super(view);
    }

    @Override
    public void cancel() {
        HttpRequest.cancel(API.Splash.SPLASH_URL);
    }

    public void getSplashData(){
        HttpRequest.get(API.Splash.GET_IMGAGE + "1" , null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {

            }
            @Override
            public void onError(Exception e) {

            }
        });


        HttpRequest.get(API.Splash.VALID_OTHER_LOGIN, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    // The reply is parsed only for BaseBean's side effects: code 900 toasts and
                    // logs out, and other non-200 codes toast. Every exception is caught and
                    // printed.
                    IntDataBean intDataBean = new IntDataBean(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

}
