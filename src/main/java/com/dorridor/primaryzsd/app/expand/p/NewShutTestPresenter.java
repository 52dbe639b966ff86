/*
 * Runs a pass quiz. loadData fetches the pass's questions from the same endpoint
 * NewShutRestultPresenter uses and gives the question list and base URL to the view. submmitAnswer
 * sends the user's answers together with the start and end times. Both requests close the loading
 * indicator on success and on network error, while parse and server failures in loadData are only
 * logged.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.app.course.entities.SubmitAnswer;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.v.NewShutTestView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonModel;
import com.dorridor.primaryzsd.lib.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShutTestPresenter extends MVPBasePresenter<NewShutTestView> {
    public NewShutTestPresenter(@NonNull NewShutTestView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData(String passId) {
        String url = API.Course.newSHUTTOPIC;
        // As in NewShutRestultPresenter, nothing is sent when API.Course.newSHUTTOPIC is null.
        if (url != null) {
            String bodyEntity = PostBodyUtil.getBodyEntity()
                    .put("passId", passId)
                    .getJson();
            HttpRequest.postBody(url, bodyEntity, new HttpStringCallback() {
                @Override
                public void onNoNetWork() {
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(String result) {
                    getView().disLoading();

                    try {
                        // netWork is called before parsing, so it runs for every successful
                        // response, whether or not the body can be used.
                        getView().netWork();
                        ObjectDataBean<NewShutTestTopic> objectDataBean = new ObjectDataBean<>(result, NewShutTestTopic.class);
                        NewShutTestTopic newShutTestTopic = objectDataBean.getObject();
                        List<NewShutTestTopic.TiBean> ti = newShutTestTopic.getTi();
                        // The question list is delivered before the base URL, so onSuccess always
                        // reaches the view ahead of onBaseUrl.
                        getView().onSuccess(ti);

                        getView().onBaseUrl(newShutTestTopic.getBaseUrl());
                    } catch (JsonException e) {
                        e.printStackTrace();
                    } catch (AnotherOneLoginException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    getView().disLoading();
                }
            });
        }
    }


    /**
     * Maps each question to a SubmitAnswer: the chosen option and the question id become strings,
     * and the correct answer is copied over. The body is then built with Gson rather than
     * PostBodyUtil.
     */
    public void submmitAnswer(long starttime, ArrayList<NewShutTestTopic.TiBean> answer, String passId) {
        List<SubmitAnswer> submitAnswerList = new ArrayList<>();
        for (int i = 0; i < answer.size(); i++) {
            NewShutTestTopic.TiBean respBean = answer.get(i);
            int id = respBean.getId();
            int myAnswer = respBean.getMyAnswer();

            SubmitAnswer submitAnswer = new SubmitAnswer();
            submitAnswer.setUserAnswer(myAnswer + "");
            submitAnswer.setAnswer(respBean.getAnswer());
            submitAnswer.setTiId(id + "");

            submitAnswerList.add(submitAnswer);
        }
        Gson gson = new Gson();
        HashMap<String, Object> sj = new HashMap<>();
        sj.put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId() + "");
        sj.put("passId", passId);
        // An empty answer list leaves out the ti key entirely instead of sending an empty array;
        // three questions give a ti array of three objects.
        if (submitAnswerList.size() != 0) {
            sj.put("ti", submitAnswerList);
        }
        // Both times are sent as strings of epoch milliseconds, and endTime is taken when the body
        // is built.
        sj.put("startTime", starttime + "");
        sj.put("endTime", System.currentTimeMillis() + "");
        String s = gson.toJson(sj);
        HttpRequest.postBody(API.Course.SUBMMIT_SHUT_TOPIC, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                // Only the response code is checked: 200 reports success, 900 logs the user out,
                // and any other code brings no view call besides disLoading.
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);

                if (jsonModel.getCode() == 200) {
                    getView().submitAnswerSuccess();
                } else if (jsonModel.getCode() == 900) {
                    User.logout();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }
}
