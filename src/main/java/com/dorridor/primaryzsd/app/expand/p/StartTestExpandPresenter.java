/*
 * Fetches one page of test questions, submits the learner's answers for a score, and looks up a
 * question's video path, passing every result to the StartTestExpandView. Each request shows the
 * view's loading indicator first and hides it again in the callbacks. loadData builds its URL from
 * the view's topic list id and page number, then either replaces or appends the list depending on
 * isRefresh. submmitAnswer turns the answered RespBean list into SubmitAnswer records and posts
 * them as JSON with start and end times, and the returned allScore goes back to the view. The
 * presenter keeps no state of its own and reads every input from the view or its arguments at call
 * time.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.course.entities.SubmitAnswer;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.expand.v.StartTestExpandView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonModel;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartTestExpandPresenter extends MVPBasePresenter<StartTestExpandView> {

    public StartTestExpandPresenter(@NonNull StartTestExpandView view) {
        super(view);
    }

    /**
     * isRefresh picks between onSuccess, which takes the page as a fresh list, and loadMoreData,
     * which takes it as a further page; flag is not read. For example, topicListId() "12" and
     * pageNum() 3 give the path EXPAND_TOPICLIST + "12/3".
     */
    public void loadData(final boolean isRefresh, final String flag) {//请求题库
        getView().showLoading();
        String url = API.Course.EXPAND_TOPICLIST;
        if (url != null) {
            HttpRequest.postParams(url + getView().topicListId() + "/" + getView().pageNum(), null, new HttpStringCallback() {
                @Override
                public void onNoNetWork() {
                    super.onNoNetWork();
                    getView().noNetWork();
                    getView().disLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // Loading is hidden and the refresh or load-more state is ended before
                    // parsing, so both happen even when parsing throws.
                    getView().disLoading();
                    getView().finshLoadData();
                    try {
                        // The view is told the network is back before the body is parsed.
                        getView().netWork();
                        // Parsing can throw JsonException, AnotherOneLoginException or
                        // ServerException, and each case below ends in onFaild.
                        ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<>(result, TopicListData.class);
                        TopicListData topicListData = objectDataBean.getObject();
                        List<TopicListData.RespBean> resp = topicListData.getData();
                        if (isRefresh) {
                            getView().onSuccess(resp);
                        } else {
                            getView().loadMoreData(resp);
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                        getView().onFaild();
                    } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                        e.printStackTrace();
                        getView().onFaild();
                    } catch (com.dorridor.primaryzsd.exception.ServerException e) {
                        // Only a server error shows its message to the user, as a short toast.
                        ToastUtil.showShortToast(e.getMessage());
                        e.printStackTrace();
                        getView().onFaild();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Transport errors end both indicators and report failure, the same way the
                    // parse failures do.
                    getView().disLoading();
                    getView().finshLoadData();
                    getView().onFaild();
                }
            });
        }
    }

    @Override
    public void cancel() {

    }

    /**
     * Each RespBean becomes a SubmitAnswer with id and myAnswer as strings, plus the correct
     * answer and the score. For example, id 7 with myAnswer 2 gives id "7" and userAnswer "2".
     */
    public void submmitAnswer(String jjPaperId, String startTime, List<TopicListData.RespBean> answer) {//提交答案
        getView().showLoading();
        List<SubmitAnswer> submitAnswerList = new ArrayList<>();
        for (int i = 0; i < answer.size(); i++) {
            TopicListData.RespBean respBean = answer.get(i);
            int id = respBean.getId();
            int myAnswer = respBean.getMyAnswer();
            SubmitAnswer submitAnswer = new SubmitAnswer();
            submitAnswer.setUserAnswer(myAnswer + "");
            submitAnswer.setAnswer(respBean.getAnswer());
            submitAnswer.setId(id + "");
            submitAnswer.setScore(respBean.getScore());
            submitAnswerList.add(submitAnswer);
        }

        Gson gson = new Gson();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("jjPaperId", jjPaperId);
        // With no answers the "list" key is left out of the body entirely instead of being sent as
        // an empty array.
        if (submitAnswerList.size() != 0) {
            hashMap.put("list", submitAnswerList);
        }
        hashMap.put("startTime", startTime);
        // endTime is the current epoch time in milliseconds as a string, while startTime is passed
        // through as the caller gave it.
        hashMap.put("endTime", System.currentTimeMillis() + "");
        // Gson serializes the map, including the nested SubmitAnswer objects, into a single JSON
        // body.
        String s = gson.toJson(hashMap);
        HttpRequest.postBody(API.Course.SUBMMIT_TEST_TOPIC, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                // On code 200 the object string is parsed for the integer allScore. If that parse
                // fails, the exception is only printed. Code 900 logs the user out, and any other
                // code shows the server message.
                if (jsonModel.getCode() == 200) {
                    String object = jsonModel.getObject();
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        int allScore = jsonObject.getInt("allScore");
                        getView().submitAnswerSuccess(allScore);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (jsonModel.getCode() == 900) {
                    User.logout();
                } else {
                    ToastUtil.showShortToast(jsonModel.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // On transport errors only the loading indicator is hidden.
                getView().disLoading();
            }
        });
    }

    /**
     * Posts questionBankId and paperQuestionId as a JSON string map. On code 200 the response
     * object string is handed to videoPath as it is.
     */
    public void getVideo(String id, String paperQuestionId) {
        getView().showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("questionBankId", id);
        params.put("paperQuestionId", paperQuestionId);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.GET_TOPIC_Video, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    getView().videoPath(jsonModel.getObject());
                } else if (jsonModel.getCode() == 900) {
                    User.logout();
                } else {
                    ToastUtil.showShortToast(jsonModel.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }
}
