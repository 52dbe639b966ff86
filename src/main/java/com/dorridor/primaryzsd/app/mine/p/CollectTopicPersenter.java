/*
 * Drives a paged list of collected questions for one course and favourite type, plus per-question
 * actions: adding and removing a favourite and fetching a question's video. Paging state lives in
 * the view, which supplies courseID, favType and pageNum at request time. isRefresh then decides
 * whether a page goes to onSuccess or to loadMoreSuccess. The favourite calls read eid from the
 * view and parse the raw reply with org.json, while the video call goes through JsonUtil. In all
 * three of those calls a reply code of 900 leads to User.logout().
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.mine.v.CollectTopicView;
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

public class CollectTopicPersenter extends MVPBasePresenter<CollectTopicView> {
    private static final String TAG = CollectTopicPersenter.class.getSimpleName();

    public CollectTopicPersenter(@NonNull CollectTopicView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * 加载两种类型的题目
     *
     * @param isRefresh 是否刷新
     */
    public void loadData(final boolean isRefresh) {
        // This indicator is closed in each of the three callbacks below.
        getView().showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("courseId", getView().courseID());
        hashMap.put("favType", getView().favType());
        Gson gson = new Gson();
        String s = gson.toJson(hashMap);
        // The page number is a path segment, e.g. page 3 posts to COLLECT_TOPIC_DETAILS + "/3".
        // The body carries only courseId and favType.
        HttpRequest.postBody(API.Mine.COLLECT_TOPIC_DETAILS + "/" + getView().pageNum(), s, new HttpStringCallback() {

            @Override
            public void onNoNetWork() {
                // The base handling runs first; then the indicator closes and the view shows its
                // no-network state.
                super.onNoNetWork();
                getView().disLoading();
                getView().NonetWork();
            }

            @Override
            public void onSuccess(String result) {
            	// The load-more/refresh finish, the network-available state and the closing of the
            	// indicator all happen before parsing, so a failed parse still ends the loading
            	// UI.
            	getView().finshLoadData();
                getView().netWork();
                getView().disLoading();
                try {
                    ObjectDataBean<TopicListData> objectDataBean = new ObjectDataBean<TopicListData>(result, TopicListData.class);
                    TopicListData topicListData = objectDataBean.getObject();
                    List<TopicListData.RespBean> resp = topicListData.getData();
                    // isRefresh, captured as final for this callback, sends the page to onSuccess
                    // for a refresh and to loadMoreSuccess otherwise.
                    if (isRefresh) {
                        getView().onSuccess(resp);
                    } else {
                        getView().loadMoreSuccess(resp);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    // Server errors show their message as a toast; JSON and login errors are only
                    // printed.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
                // On a transport error both the indicator and the list's finish call are closed,
                // so a pull or load-more does not stay pending.
                getView().finshLoadData();
            }
        });
    }

    /**
     * 添加收藏
     */
    public void addCollect() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns eid into its string form, e.g. 42 becomes "42", as the map
        // requires.
        params.put("paperQuestionId", "" + getView().eid());
        // exType reuses the list's favType, so the favourite is saved under the same type the list
        // shows.
        params.put("exType", getView().favType());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        // No indicator is opened here, but the reply still calls disLoading.
        HttpRequest.postBody(API.Course.COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    // The reply is read directly. Code 200 shows a toast, 900 logs out, and any
                    // other code is silent. A reply without an integer "code" throws
                    // JSONException, which is printed.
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
        // Cancelling sends only the question id, with no type.
        params.put("paperQuestionId", "" + getView().eid());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.CANCEL_COLLECT, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    // Codes are handled as in addCollect: 200 toasts, 900 logs out, and others are
                    // ignored.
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
    public void getVideo(String id, final String paperQuestionId) {
        // Both ids go into the JSON body. paperQuestionId is final because the callback reuses it.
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
                // JsonUtil turns the reply into a JsonModel of code, message and object.
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                if (jsonModel.getCode() == 200) {
                    // The video object is passed along with the question id parsed to int, e.g.
                    // "105" becomes 105. A non-numeric id throws NumberFormatException inside this
                    // callback.
                    getView().videoPath(jsonModel.getObject(),Integer.parseInt(paperQuestionId));
                } else if (jsonModel.getCode() == 900) {
                    // Code 900 first shows the another-login toast and then logs out. Any other
                    // non-200 code shows the server's message.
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
