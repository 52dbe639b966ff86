/*
 * Loads pages of TopicListData questions for a ReadOverView, and collects, uncollects or fetches
 * the video for a single question. Each request reads its inputs from the view when it is called,
 * such as list id, page number, question id and type. Results go back through view callbacks from
 * the HTTP callback. loadData pairs showLoading with disLoading on each outcome. The collect and
 * video replies are routed by a numeric code, where 200 is success and 900 calls User.logout.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.v.ReadOverView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.ResultCode;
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

public  class ReadOverPersenter extends MVPBasePresenter<ReadOverView> {
    private static final String TAG = ReadOverPersenter.class.getSimpleName();

    public ReadOverPersenter(@NonNull ReadOverView view) {
        super(view);
    }

    /**
     * isReresh is final so the callback can read it; it chooses onSuccess when true and
     * loadMoreData when false for the parsed page.
     */
    public void loadData(final boolean isReresh) {
        getView().showLoading();
        // The path is TOPICLIST + list id + "/" + page number, so list 12 page 3 requests
        // TOPICLIST + "12/3"; no form parameters are sent.
        HttpRequest.postParams(API.Course.TOPICLIST + getView().topicListId() + "/" + getView().pageNume(), null, new HttpStringCallback() {

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // Tells the view the network is missing and clears the loading state started
                // above.
                getView().NoNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String result) {
                // These view calls come before parsing, so the loading indicator and load-finished
                // state reset even when parsing throws.
                getView().netWork();
                getView().disLoading();
                getView().loadFinsh();
                try {
                    ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<TopicListData>(result, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    if (isReresh){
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
                    // Only a ServerException shows its message to the user; all three failure
                    // kinds end in onFaild.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                    getView().onFaild();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error ends the same way as a failed parse: finish loading, hide the
                // indicator, then onFaild.
                getView().loadFinsh();
                getView().disLoading();
                getView().onFaild();
            }
        });
    }
    /**
     * 收藏
     */
    public void addCollect(){
        HashMap<String,String> params = new HashMap<>();
        // Values are prefixed with "" so any type becomes a string, e.g. eid 45 and type 2
        // serialize as {"paperQuestionId":"45","exType":"2"} in HashMap order.
        params.put("paperQuestionId",""+getView().eid());
        params.put("exType",""+getView().type());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.COLLECT, s, new HttpStringCallback() {

            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without an integer "code" throws JSONException, which is only
                    // printed.
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        ToastUtil.showShortToast(R.string.collect_success);
                    }else if (code==900){
                        User.logout();
                    }else {
                        ToastUtil.showShortToast(ResultCode.getMsg(code));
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
    public void cancelCollect(){
        // Only the question id is sent; unlike addCollect, no exType is included.
        HashMap<String,String> params = new HashMap<>();
        params.put("paperQuestionId",""+getView().eid());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.CANCEL_COLLECT, s, new HttpStringCallback() {


            @Override
            public void onSuccess(String result) {
                getView().disLoading();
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
                getView().disLoading();
            }
        });
    }
    /**
     * Looks up a video by question bank id and paper question id; the loading state is cleared on
     * both success and error.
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
                // The reply is read into a JsonModel; its code selects the branch, and on 200 its
                // object is passed to videoPath.
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode()==200){
                    getView().videoPath(jsonModel.getObject());
                }else if (jsonModel.getCode()==900){
                    ToastUtil.showShortToast(R.string.toast_another_login);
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
     * No request handles are kept, so there is nothing to cancel.
     */
    @Override
    public void cancel() {

    }
}
