/*
 * Drives the feedback screen. It fetches an upload token and base URL for attaching photos, and it
 * posts the feedback text, type and photo list as a JSON body. Both requests open the view's
 * loading indicator, and both the success and error callbacks close it. Parsed values go back to
 * the view through its callbacks. JSON, login and server exceptions are only printed, so the view
 * receives nothing in those cases.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.mine.entities.PhotoToken;
import com.dorridor.primaryzsd.app.mine.v.AdviceFeedbackView;
import com.dorridor.primaryzsd.bean.IntDataBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.HashMap;

public class AdviceFeedbackPresenter extends MVPBasePresenter<AdviceFeedbackView> {
    private static final String TAG = AdviceFeedbackPresenter.class.getSimpleName();

    public AdviceFeedbackPresenter(@NonNull AdviceFeedbackView view) {
        super(view);
    }

    /**
     * Empty, so this method stops no request that has already been sent.
     */
    @Override
    public void cancel() {

    }

    /**
     * 获取上传图片到七牛的个人令牌
     */
    public void getToken(){
        getView().showLoading();
        // Posts with no parameters. The reply is an envelope that ObjectDataBean parses into a
        // PhotoToken.
        HttpRequest.postParams(API.Mine.GTEHEADEPHTOTTOKEN, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // The indicator is closed before parsing, so it goes away even when parsing
                // throws.
                getView().disLoading();
                try {
                    ObjectDataBean<PhotoToken> photoTokenObjectDataBean =new ObjectDataBean<PhotoToken>(result,PhotoToken.class);
                // Only code 200 forwards values. Any other code leaves the view without a token
                // and shows no message.
                if(photoTokenObjectDataBean.getCode()==200){
                    PhotoToken photoToken = photoTokenObjectDataBean.getObject();
                    // The token and the base URL reach the view as two separate calls, token
                    // first.
                    getView().getToken(photoToken.getToken());//得到七牛的token
                    getView().getQiNiuBaseUrl(photoToken.getBaseUrl());//得到上传图片的 BaseUrl
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                // On a transport failure only the indicator closes, and the view gets no token.
                getView().disLoading();
            }
        });
    }

    /**
     * 提交意见
     */
    public void submmitAdvice(){
        getView().showLoading();
        // The body is one flat JSON object of strings built from three view getters, e.g.
        // {"askContent":"...","type":"...","askUrl":"..."}.
        Gson gson =new Gson();
       HashMap<String,String> body = new HashMap<>();
        body.put("askContent", getView().adviceContent());
        body.put("type", getView().adviceType());
        // The map holds only strings, so photoList() must already return every photo as a single
        // string under askUrl.
        body.put("askUrl", getView().photoList());

        String s = gson.toJson(body);
        HttpRequest.postBody(API.Question_Center.ADVICE_SUBMMIT,s, new HttpStringCallback() {

            @Override
            public void onSuccess(String result) {
        getView().disLoading();
                try {
                    // If building IntDataBean from the reply throws one of the caught exceptions,
                    // success() is not reached.
                    IntDataBean intDataBean = new IntDataBean(result);
                    getView().success();
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Exception ex) {
                // A transport failure only closes the indicator, and success() is not called.
                getView().disLoading();
            }
        });


    }

}
