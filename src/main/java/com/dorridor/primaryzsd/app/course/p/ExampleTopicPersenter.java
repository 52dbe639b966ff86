/*
 * Loads a paged list of example questions and acts on the current question for an
 * ExampleTopicView. loadData requests one page chosen by the view's topicListId() and pageNum()
 * and hands the items either to onSuccess or to loadMoreData. addCollect and cancelCollect post
 * the question id from eid() and show a toast when the server replies with code 200. getVideo
 * requests a question's video path and returns it with the question id as an int. The view must
 * hold the current list id, page and question before each call, since they are read when the
 * request is built.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.v.ExampleTopicView;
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

public class ExampleTopicPersenter extends MVPBasePresenter<ExampleTopicView> {

    public ExampleTopicPersenter(@NonNull ExampleTopicView view) {
        super(view);
    }

    public void loadData(final boolean isRefresh) {
        getView().showLoading();
        // The path is list id, a slash, then page number, e.g. id 7 and page 2 give TOPICLIST +
        // "7/2"; no form parameters are sent.
        HttpRequest.postParams(API.Course.TOPICLIST + getView().topicListId()+"/"+getView().pageNum(), null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();

            }

            @Override
            public void onSuccess(String s) {
                // Network state, the paging finish and loading are all cleared before parsing, so
                // the view stops waiting even if parsing throws below.
                getView().netWork();
                getView().finshLoadData();
                getView().disLoading();
                try {
                    ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<TopicListData>(s, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    // isRefresh picks onSuccess or loadMoreData; the presenter keeps no page
                    // state, and the page number comes only from the view's pageNum().
                    if(isRefresh){
                        getView().onSuccess(resp);
                    }else{
                        getView().loadMoreData(resp);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (ServerException e) {
                    e.printStackTrace();
                    getView().onFaild();
                }

            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
                // finshLoadData is also called on error so the view's refresh or load-more state
                // ends in both outcomes.
                getView().finshLoadData();
                getView().onFaild();
            }
        });
    }


    @Override
    public void cancel() {

    }

    public void addCollect() {
        Map<String,String> params = new HashMap<String,String>();
        // Concatenating with "" turns the id from eid() into a String; exType "1" is sent here,
        // while ExercisesTopicPresenter sends "2".
        params.put("paperQuestionId",getView().eid()+"");
        params.put("exType","1");
        // Gson serializes the map to a JSON object such as {"paperQuestionId":"15","exType":"1"};
        // HashMap does not fix the key order.
        Gson gson = new Gson();
        //将Java对象转换为json字符串
        String json = gson.toJson(params);
        //使用json
        HttpRequest.postBody(API.Course.COLLECT, json, new HttpStringCallback() {
            @Override
            public void onSuccess(String s) {
                getView().disLoading();
                try {
                    // Code 200 shows collect_success, 900 calls User.logout() with no toast, and
                    // any other code shows nothing; a reply without "code" raises JSONException,
                    // which is printed.
                    JSONObject object =new JSONObject(s);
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
        // Unlike addCollect, the body carries only paperQuestionId, with no exType.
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
     * paperQuestionId is parsed with Integer.parseInt on success, so it must be a decimal integer
     * string or a NumberFormatException is thrown inside the callback.
     */
    public void getVideo(String id,final String paperQuestionId) {
        getView().showLoading();
        Map<String,String> params = new HashMap<String,String>();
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
                // Same code handling as the chapter video request: 200 delivers the path, 900
                // shows toast_another_login and logs out, others show the server message.
                if (jsonModel.getCode() == 200){
                    String videoPath = jsonModel.getObject();
                    getView().videoPath(videoPath,Integer.parseInt(paperQuestionId));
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
