/*
 * Fetches one page of answers to the user's questions for an AnswerMyQuestionView.
 * loadOrRefreshData posts to the answer endpoint using the view's page number. On success it
 * parses AnswerMyQuestion items and either replaces or appends the view's list, depending on the
 * refresh flag. Success and error both end the refresh animation and hide loading first.
 */
package com.dorridor.primaryzsd.app.main.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.main.entities.AnswerMyQuestion;
import com.dorridor.primaryzsd.app.main.v.AnswerMyQuestionView;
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

/**
 * Description : 获取回答我的列表
 */
public class AnswerMyQuestionPresenter extends MVPBasePresenter<AnswerMyQuestionView> {
    private static final String TAG = AnswerMyQuestionPresenter.class.getSimpleName();


    public AnswerMyQuestionPresenter(@NonNull AnswerMyQuestionView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * isRefresh is final so the anonymous callback can read it. true replaces the list, and false
     * appends the page the view reports.
     */
    public void loadOrRefreshData(final boolean isRefresh){
        getView().showLoading();

        String url = API.Question_Center.ANSWER_MY_QUESTION;
        // The page number is appended directly to the endpoint path, so a page of "3" requests
        // ANSWER_MY_QUESTION followed by 3. The body is null.
        HttpRequest.postBody(url + getView().getPageNum(), null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading state is cleared before parsing, so the spinner stops even when parsing
                // throws below.
                getView().finishRefreshOrLoad();
                getView().hideLoading();
                try {

                    // The TypeToken keeps the generic element type that erasure would drop, so
                    // ListDataBean can build a list of AnswerMyQuestion.
                    ListDataBean<AnswerMyQuestion> bean = new ListDataBean<>(result, new
                            TypeToken<ArrayList<AnswerMyQuestion>>() {
                            }.getType());
                    List<AnswerMyQuestion> myQuestions = bean.getObject();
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
