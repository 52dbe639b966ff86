/*
 * Pages through the questions of one completed paper and offers the same favourite and video
 * actions as the collected-topic presenter. The URL is built from paperId and pageNum read from
 * the view. The reply's paper type is pushed to the view before the page itself, and isRefresh
 * decides whether the page goes to onSuccess or to LoadMoreData. The favourite calls send the
 * view's collectType as exType, and the video call passes only the video object back.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.mine.v.CompletePaperDeailView;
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

public class CompletePaperDeailPersenter extends MVPBasePresenter<CompletePaperDeailView> {

    public CompletePaperDeailPersenter(@NonNull CompletePaperDeailView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData(final boolean isRefresh) {
        getView().showLoading();
        // paperId and pageNum are joined straight onto the constant with only "/" between them,
        // e.g. paperId 7 and page 2 give COMPLETE_PAPER_DETAIL + "7/2". No body is sent.
        HttpRequest.postBody(API.Mine.COMPLETE_PAPER_DETAIL + getView().paperId() + "/" + getView().pageNum(), null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // The indicator and the list's finish call both close before parsing, so a parse
                // failure still ends the loading UI.
                getView().disLoading();
                getView().finshLoadData();
                try {
                    ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<TopicListData>(result, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    // The paper type reaches the view before the page, so it is already set when
                    // onSuccess or LoadMoreData runs.
                    String paperType = topicListData.getPaperType();
                    getView().paperType(paperType);
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    // isRefresh, final for this callback, picks onSuccess for a refresh and
                    // LoadMoreData for a later page.
                    if (isRefresh) {
                        getView().onSuccess(resp);
                    } else {
                        getView().LoadMoreData(resp);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    // Only server errors are shown to the user, as a toast.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Exception e) {
                // On a transport error both the indicator and the finish call are closed, and no
                // data is delivered.
                getView().disLoading();
                getView().finshLoadData();
            }
        });
    }

    /**
     * 添加收藏
     */
    public void addCollect() {
        HashMap<String, String> params = new HashMap<>();
        // "" + eid gives the id's string form for the string map.
        params.put("paperQuestionId", "" + getView().eid());
        // exType comes from collectType here rather than a favourite type.
        params.put("exType", getView().collectType());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        // No indicator is opened by this method, yet the reply calls disLoading.
        HttpRequest.postBody(API.Course.COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    // Code 200 shows the collected toast and 900 logs out. Other codes are
                    // ignored. A reply lacking an integer "code" throws JSONException, which is
                    // printed.
                    JSONObject jsonObject = new JSONObject(result);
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
     * 取消收藏
     */
    public void cancelCollect() {
        HashMap<String, String> params = new HashMap<>();
        // Only the question id is sent; no type is needed to cancel.
        params.put("paperQuestionId", "" + getView().eid());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.CANCEL_COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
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

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * @param id    题库id
     * @param paperQuestionId titleId
     */
    public void getVideo(String id, String paperQuestionId) {
        // The indicator opened here closes in both callbacks.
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
                // JsonUtil yields the code, message and object used by the branches below.
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    // Only the video object goes to the view; paperQuestionId is not passed back
                    // here.
                    getView().videoPath(jsonModel.getObject());
                } else if (jsonModel.getCode() == 900) {
                    // Code 900 shows the another-login toast and then logs out. Any other non-200
                    // code shows the server's message.
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                } else {
                    ToastUtil.showShortToast(jsonModel.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error only closes the indicator.
                getView().disLoading();
            }
        });
    }

}
