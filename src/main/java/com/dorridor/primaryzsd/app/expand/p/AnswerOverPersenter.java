/*
 * Loads one page of topics for an AnswerOverView and reports loading, network state, success or
 * failure back to it. The URL is built from the topic list id and page number the view supplies.
 * The refresh flag decides whether the page replaces the view's data or is appended.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.expand.v.AnswerOverView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.List;

public class AnswerOverPersenter extends MVPBasePresenter<AnswerOverView>{
    private static final String TAG = AnswerOverPersenter.class.getSimpleName();
    public AnswerOverPersenter(@NonNull AnswerOverView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * isReresh true hands the page to onSuccess for replacement, and false hands it to
     * loadMoreData for appending.
     */
    public void loadData(final boolean isReresh) {
        getView().showLoading();
        // For example, topicListId "12" and pageNume 3 give EXPAND_TOPICLIST followed by "12/3".
        String url = API.Course.EXPAND_TOPICLIST + getView().topicListId() + "/" + getView().pageNume();
        HttpRequest.postParams(url, null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().NoNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String s) {
                // The view is reset to online, not loading and finished before parsing, so these
                // states are cleared even when parsing then fails.
                getView().netWork();
                getView().disLoading();
                getView().loadFinsh();
                try {
                    List<TopicListData.RespBean> resp;
                    ObjectDataBean<TopicListData> listDataBean = new ObjectDataBean<>(s, TopicListData.class);
                    TopicListData topicListData=listDataBean.getObject();
                    resp=topicListData.getData();
                    String baseUrl=topicListData.getBaseUrl();
                    // The base URL reaches the view before the topic list does.
                    getView().getBaseUrl(baseUrl);

                    if (isReresh) {
                        getView().onSuccess(resp);
                    } else {
                        getView().loadMoreData(resp);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    getView().onFaild();
                } catch (ServerException e) {
                    // Only a server error shows its message as a toast. All three parse failures
                    // end in onFaild.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                    getView().onFaild();
                }
            }

            @Override
            public void onError(Exception e) {
                // A request error finishes loading and reports failure, but does not change the
                // view's network state.
                getView().loadFinsh();
                getView().disLoading();
                getView().onFaild();
            }
        });
    }
}
