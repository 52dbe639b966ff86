/*
 * Loads question pages for a StartTestView from either the HOME_WORK_DETAIL or the TOPICLIST
 * endpoint, and collects, uncollects or fetches the video for a question. loadData pairs
 * showLoading with disLoading on every callback path, and both parse failures and network errors
 * end in onFaild. Collect, uncollect and video replies are routed by a numeric code, where 200 is
 * success and 900 calls User.logout. All inputs are read from the view when each method is called.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.v.StartTestView;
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

public class StartTestPresenter extends MVPBasePresenter<StartTestView> {
    public StartTestPresenter(@NonNull StartTestView view) {
        super(view);
    }
    /**
     * flag must be non-null: "1" selects API.Mine.HOME_WORK_DETAIL and any other value
     * API.Course.TOPICLIST. isRefresh sends the page to onSuccess when true and to loadMoreData
     * when false.
     */
    public void loadData(final boolean isRefresh, String flag){
        getView().showLoading();
        String url;
        if (flag.equals("1")){
            url = API.Mine.HOME_WORK_DETAIL;
        }else url = API.Course.TOPICLIST;
        if (url!=null){
        // List id and page follow the base URL, so flag "1", id 12 and page 2 request
        // HOME_WORK_DETAIL + "12/2".
        HttpRequest.postParams(url + getView().topicListId() + "/" + getView().pageNum(), null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String result) {
                // Loading and load-finished state are cleared before the try, so they reset even
                // if parsing throws; netWork runs first inside it.
                getView().disLoading();
                getView().finshLoadData();
                try {
                    getView().netWork();
                    ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<TopicListData>(result, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    if (isRefresh) {
                        getView().onSuccess(resp);
                    }else {
                        getView().loadMoreData(resp);
                    }

                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (ServerException e) {
                    // Only server failures show a toast; every failure calls onFaild.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                    getView().onFaild();
                }
            }

            @Override
            public void onError(Exception e) {
                // An HTTP error clears loading and load-finished state and then reports onFaild,
                // matching the catch blocks.
                getView().disLoading();
                getView().finshLoadData();
                getView().onFaild();
            }
        });
        }
    }
    /**
     * 收藏
     */
    public void addCollect(){
        HashMap<String,String> params = new HashMap<>();
        params.put("paperQuestionId",""+getView().eid());
        // Unlike ReadOverPersenter, this body also carries the course id and a fixed exType of
        // "3".
        params.put("courseId",""+getView().courseId());
        params.put("exType","3");
        Gson gson = new Gson();
        String s = gson.toJson(params);

        HttpRequest.postBody(API.Course.COLLECT, s, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                // Only the base no-network handling runs; the view is not told.
                super.onNoNetWork();

            }

            @Override
            public void onSuccess(String result) {
                // No loading state is touched here; codes other than 200 and 900, and unparsable
                // replies, give no feedback beyond a printed trace.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        ToastUtil.showShortToast(R.string.collect_success);
                    }else if (code==900){
                        User.logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelCollect(){
        HashMap<String,String> params = new HashMap<>();
        // Only the question id identifies the collected item to remove.
        params.put("paperQuestionId",""+getView().eid());
        Gson gson = new Gson();
        String s = gson.toJson(params);
            HttpRequest.postBody(API.Course.CANCEL_COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        ToastUtil.showShortToast(R.string.cancel_collect);
                    }else if (code==900){
                        User.logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
    /**
     * Same lookup as in ReadOverPersenter, except that a 900 reply logs out without showing a
     * toast first.
     */
    public void getVideo(String id,String paperQuestionId){
        getView().showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("questionBankId",id);
        params.put("paperQuestionId",paperQuestionId);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.GET_TOPIC_Video, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode()==200){
                    getView().videoPath(jsonModel.getObject());
                }else if (jsonModel.getCode()==900){
                    User.logout();
                }else {
                    ToastUtil.showShortToast(jsonModel.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }



    /**
     * No request handles are stored, so there is nothing to cancel.
     */
    @Override
    public void cancel() {

    }
}
