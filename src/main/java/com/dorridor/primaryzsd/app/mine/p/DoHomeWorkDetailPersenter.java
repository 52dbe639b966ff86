/*
 * Drives the homework detail screen with four requests that take their inputs from the view.
 * loadData fetches one page of questions for a topic list. Depending on isRefresh, it passes them
 * to the view's onSuccess or its loadMoreData. addCollect and cancelCollect send a question id as
 * a JSON body and read the raw "code" field: 200 shows a toast and 900 logs the user out. getVideo
 * sends bank and question ids and passes the returned object string to videoPath. It shows a
 * message or logs out on other codes.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.mine.v.DoHomeDetailView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonModel;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 作业详情--Presenter
 */

public class DoHomeWorkDetailPersenter extends MVPBasePresenter<DoHomeDetailView>{
    private static final String TAG = DoHomeWorkDetailPersenter.class.getSimpleName();

    public DoHomeWorkDetailPersenter(@NonNull DoHomeDetailView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * The ids travel in the URL, not the body: HOME_WORK_DETAIL + topicListId + "/" + pageNum. For
     * example, topic 12 and page 3 append "12/3".
     */
    public void loadData(final boolean isRefresh) {
        getView().showLoading();
        HttpRequest.postParams(API.Mine.HOME_WORK_DETAIL + getView().topicListId() + "/" + getView().pageNum(),
                null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // Ends the list's refresh or load-more state before flagging no network, so the
                // list does not stay in a loading state.
                getView().finshLoadData();
                getView().noNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String result) {
                // The network flag is restored and the spinner hidden before parsing, so they are
                // cleared even when parsing throws.
                getView().netWork();
                getView().disLoading();
                try {
                    ObjectDataBean<TopicListData> objectDataBean =
                            new ObjectDataBean<>(result, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    // The same page result goes to onSuccess when refreshing and to loadMoreData
                    // for a later page.
                    if(isRefresh) {
                        getView().onSuccess(resp);
                    } else {
                        getView().loadMoreData(resp);
                    }
                } catch (JsonException e) {
                    getView().finshLoadData();
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    getView().finshLoadData();
                    e.printStackTrace();
                } catch (ServerException e) {
                    // Server errors show their message. Parse and login failures end the
                    // refresh or load-more state and print a trace.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // A request error ends the list's loading state and hides the spinner, with no
                // message.
                getView().finshLoadData();
                getView().disLoading();
            }
        });
    }

    /**
     * The body is JSON built from a map of strings: eid is turned into text by + "". For example,
     * 57 becomes {"paperQuestionId":"57","exType":...}.
     */
    public void addCollect() {
        HashMap<String,String> params = new HashMap<>();
        params.put("paperQuestionId", getView().eid() + "");
        params.put("exType", getView().paperType());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    JSONObject jsonObject =new JSONObject(result);
                    // getInt throws JSONException when "code" is missing, which is caught and
                    // printed. Codes other than 200 and 900 give no feedback.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(R.string.collect_success);
                    } else if (code == 900) {
                        User.logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * The body carries only paperQuestionId, with no exType. This request does not touch the
     * loading indicator.
     */
    public void cancelCollect() {
        HashMap<String,String> params = new HashMap<>();
        params.put("paperQuestionId", getView().eid() + "");
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.CANCEL_COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject =new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(R.string.cancel_collect);
                    } else if (code == 900) {
                        User.logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures of the cancel request are ignored.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * The request body holds both ids as JSON strings. The spinner shown here is hidden in
     * onSuccess and onError.
     */
    public void getVideo(String id, String paperQuestionId) {
        getView().showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("questionBankId", id);
        params.put("paperQuestionId", paperQuestionId);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.GET_TOPIC_Video, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                // JsonUtil reads code, message and object from the response. Code 200 passes the
                // object string on as the video path, 900 warns of another login and logs out, and
                // any other code shows the server's message.
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    getView().videoPath(jsonModel.getObject());
                } else if (jsonModel.getCode() == 900) {
                    ToastUtil.showShortToast(R.string.toast_another_login);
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
