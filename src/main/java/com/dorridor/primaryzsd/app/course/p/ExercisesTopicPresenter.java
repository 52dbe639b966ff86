/*
 * Loads a paged list of exercise questions and acts on the current question for an
 * ExercisesTopicView. loadData builds its path from the view's topicListId() and pageNum() and, by
 * isRefresh, passes the items to onSuccess or onLoadMoreData. addCollect and cancelCollect post
 * the question id from eid(), with exType "2" when adding. getVideo requests a question's video
 * path and hands only the path to videoPath. Ids are read from the view when each request is
 * built, and failures are reported through onFaild.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.v.ExercisesTopicView;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisesTopicPresenter extends MVPBasePresenter<ExercisesTopicView> {
    private static final String TAG = ExercisesTopicPresenter.class.getSimpleName();

    public ExercisesTopicPresenter(@NonNull ExercisesTopicView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData(final boolean isRefresh) {
        getView().showLoading();
        // Same path layout as the example list: list id, "/", page, e.g. id 4 and page 1 give
        // TOPICLIST + "4/1".
        HttpRequest.postParams(API.Course.TOPICLIST + getView().topicListId()+"/"+getView().pageNum(), null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String s) {
                // Loading and paging are cleared before parsing; netWrok is called inside the try
                // but before parsing, so the view is marked online even when parsing fails.
                getView().disLoading();
                getView().finshLoadData();
                try {
                    getView().netWrok();
                    ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<TopicListData>(s, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    // true sends the page to onSuccess and false to onLoadMoreData; the page
                    // number itself is kept by the view.
                    if(isRefresh){
                        getView().onSuccess(resp);
                    }else{
                        getView().onLoadMoreData(resp);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (ServerException e) {
                    // Only a ServerException shows its message as a toast before onFaild; the
                    // other two failures go straight to onFaild.
                    ToastUtil.showShortToast( e.getMessage());
                    e.printStackTrace();
                    getView().onFaild();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
                // finshLoadData runs on error too, so the view's refresh or load-more state always
                // ends.
                getView().finshLoadData();
                getView().onFaild();
            }
        });
    }

    public void addCollect() {
        Map<String,String> params = new HashMap<String,String>();
        // The id from eid() becomes a String through concatenation; exType "2" is sent here, while
        // ExampleTopicPersenter sends "1".
        params.put("paperQuestionId",getView().eid()+"");
        params.put("exType","2");
        Gson gson = new Gson();
        //将Java对象转换为json字符串
        String json = gson.toJson(params);
        //使用json
        HttpRequest.postBody(API.Course.COLLECT, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String s) {
                getView().disLoading();
                try {
                    JSONObject object =new JSONObject(s);
                    // Code 200 shows collect_success, 900 calls User.logout() without a toast, and
                    // other codes are silent; a reply without "code" raises JSONException, which
                    // is printed.
                    int code =object.getInt("code");
                    if(code==200){
                        ToastUtil.showShortToast(R.string.collect_success);
                    }else if(code ==900){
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

    public void cancelCollect() {
        Map<String,String> params = new HashMap<String,String>();
        // Only paperQuestionId is sent to cancel, with no exType.
        params.put("paperQuestionId",getView().eid()+"");
        Gson gson = new Gson();
        //将Java对象转换为json字符串
        String json = gson.toJson(params);
        //使用json
        HttpRequest.postBody(API.Course.CANCEL_COLLECT, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String s) {
                getView().disLoading();
                try {
                    JSONObject object =new JSONObject(s);
                    int code =object.getInt("code");
                    if(code==200){
                        ToastUtil.showShortToast(R.string.cancel_collect);
                    }else if(code ==900){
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
     * paperQuestionId only goes into the body and is not used in the callback, so it is not parsed
     * as an int here.
     */
    public void getVideo(String id,String paperQuestionId) {
        getView().showLoading();
        Map<String,String> params = new HashMap<>();
        params.put("questionBankId",id);
        params.put("paperQuestionId",paperQuestionId);
        Gson gson = new Gson();
        //将Java对象转换为json字符串
        String json = gson.toJson(params);
        HttpRequest.postBody(API.Course.GET_TOPIC_Video, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                // 200 passes the path to videoPath, 900 shows toast_another_login and calls
                // User.logout(), any other code shows the server's message.
                if (jsonModel.getCode() == 200){
                    String videoPath = jsonModel.getObject();
                    getView().videoPath(videoPath);
                } else if (jsonModel.getCode() == 900){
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
