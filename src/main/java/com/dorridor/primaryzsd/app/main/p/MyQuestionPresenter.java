/*
 * Loads one page of the user's own questions into a MyQuestionView. loadOrRefreshData posts to the
 * my-question endpoint with the page number in the URL and parses MyQuestion items. It then
 * replaces the view's list on refresh or appends on load-more. Both callbacks stop the refresh
 * animation and the loading indicator before anything else.
 */
package com.dorridor.primaryzsd.app.main.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.main.entities.MyQuestion;
import com.dorridor.primaryzsd.app.main.v.MyQuestionView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionPresenter extends MVPBasePresenter<MyQuestionView> {
    private static final String TAG = MyQuestionPresenter.class.getSimpleName();


    public MyQuestionPresenter(@NonNull MyQuestionView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * The presenter never changes the page number itself, so the view must supply the right page
     * for refresh versus load-more.
     */
    public void loadOrRefreshData(final boolean isRefresh){
        getView().showLoading();

        String url = API.Question_Center.MY_QUESTION;
        // The URL is the endpoint plus the page text, for example page "1" gives MY_QUESTION
        // followed by 1. No request body is sent.
        HttpRequest.postBody(url + getView().getPageNum(), null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // These run before parsing, so a parse failure still leaves the view idle rather
                // than stuck loading.
                getView().finishRefreshOrLoad();
                getView().hideLoading();
                try {

                    // The TypeToken captures ArrayList<MyQuestion> at runtime so ListDataBean can
                    // deserialize the list elements.
                    ListDataBean<MyQuestion> bean = new ListDataBean<>(result, new
                            TypeToken<ArrayList<MyQuestion>>() {
                            }.getType());
                    List<MyQuestion> myQuestions = bean.getObject();
                    if(isRefresh){
                        getView().updataQuestion(myQuestions);
                    } else {
                        getView().loadMoredataQuestion(myQuestions);
                    }
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().finishRefreshOrLoad();
                getView().hideLoading();
            }
        });
    }
}
