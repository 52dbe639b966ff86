/*
 * Loads question-and-answer pages and submits new questions for a QuestionCenterView.
 * getQuestionAndAnswerList hands raw QaCoupleBean pairs to the view. getQaList picks the answered
 * or unanswered endpoint from hasAnswer and converts the pairs into QaMessage items through
 * QaHelper before replacing or appending. sendQuestion posts the question text with the current
 * user's id and reports success only after the response parses. The page number is read from the
 * view on every call and never changed here.
 */
package com.dorridor.primaryzsd.app.main.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.main.QaHelper;
import com.dorridor.primaryzsd.app.main.entities.QaCoupleBean;
import com.dorridor.primaryzsd.app.main.entities.QaMessage;
import com.dorridor.primaryzsd.app.main.v.QuestionCenterView;
import com.dorridor.primaryzsd.bean.IntDataBean;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionCenterPresenter extends MVPBasePresenter<QuestionCenterView> {
    private static final String TAG = QuestionCenterPresenter.class.getSimpleName();

    public QuestionCenterPresenter(@NonNull QuestionCenterView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void getQuestionAndAnswerList(boolean isRefresh){
        // The page number goes both into the JSON body as pageNum and onto the URL path. For
        // example, page "2" gives body {"pageNum":"2"} and a URL ending in 2.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum",getView().getPageNum());
        getView().showLoading();
        String url = API.Question_Center.GET_QUESTION_LIST;
        HttpRequest.postBody(url + getView().getPageNum(), JsonUtil.object2Json(map), new
            HttpStringCallback() {
                @Override
                public void onSuccess(String result) {
                    // Spinners stop before parsing so they end even when parsing throws.
                    getView().finishRefreshOrLoad();
                    getView().hideLoading();
                    try {
                        ListDataBean<QaCoupleBean> bean = new ListDataBean<>(result, new
                                TypeToken<ArrayList<QaCoupleBean>>() {
                                }.getType());
                        List<QaCoupleBean> qaMessagesList = bean.getObject();
                        // true replaces the view's list with this page, and false appends it as a
                        // further page.
                        if(isRefresh){
                            getView().updataQuestionAndAnswerList(qaMessagesList);
                        } else {
                            getView().loadMoredataQuestionAndAnswerList(qaMessagesList);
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

    /**
     * Unlike getQuestionAndAnswerList, this passes the view display-ready QaMessage items rather
     * than raw question-answer pairs.
     */
    public void getQaList(final boolean isRefresh){
        Map<String, String> map = new HashMap<>();
        map.put("pageNum",getView().getPageNum());
        getView().showLoading();
        // hasAnswer true uses the same list endpoint as getQuestionAndAnswerList, and false uses
        // the no-answer endpoint.
        String url = getView().hasAnswer() ? API.Question_Center.GET_QUESTION_LIST
                : API.Question_Center.GET_QUESTION_LIST_NO_ANSWER;
        HttpRequest.postBody(url + getView().getPageNum(), JsonUtil.object2Json(map), new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().finishRefreshOrLoad();
                getView().hideLoading();
                try {
                    ListDataBean<QaCoupleBean> bean = new ListDataBean<>(result, new
                            TypeToken<ArrayList<QaCoupleBean>>() {}.getType());
                    List<QaCoupleBean> qaMessagesList = bean.getObject();
                    List<QaMessage> qaMessages;
                    // hasAnswer is read again when the response arrives. The parser matches the
                    // endpoint chosen above only while the view keeps returning the same value.
                    if(getView().hasAnswer()){
                        qaMessages = QaHelper.parseHasAnsweredQuestion(qaMessagesList);
                    } else {
                        qaMessages = QaHelper.parseNoAnswerQuestion(qaMessagesList);
                    }
                    if(isRefresh){
                        getView().onUpdateMessage(qaMessages);
                    } else {
                        getView().onLoadMoreMessage(qaMessages);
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

    /**
     * No loading indicator is shown here. The view hears back only through onSendQuestionSuccess,
     * which is skipped on any JSON, server or login exception.
     */
    public void sendQuestion(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("questionContent",content);
        // The asker's id is read from the User singleton at send time and sent as a string.
        map.put("questionUserid", String.valueOf(User.getInstance().getId()));
        HttpRequest.postBody(API.Question_Center.SEND_QUESTION, JsonUtil.object2Json
                (map), new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // parsing validates the server response before reporting success
                    new IntDataBean(result);
                    getView().onSendQuestionSuccess();
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            // A network error is dropped without notifying the view, so the caller gets no failure
            // signal.
            @Override
            public void onError(Exception e) {

            }
        });
    }
}
