/*
 * Loads the list of test papers for one activity with a GET request whose path ends in the view's
 * activity id, and gives the parsed list to TestPaperListView. The loading indicator and network
 * state are handled the same way as in the other presenters: shown before the call, and cleared in
 * every callback.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.course.entities.TestPaperListBean;
import com.dorridor.primaryzsd.app.expand.v.TestPaperListView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TestPaperListPresenter extends MVPBasePresenter<TestPaperListView> {

    public TestPaperListPresenter(@NonNull TestPaperListView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData() {
        getView().showLoading();
        // The request has no parameters, so the activity id appended to the path is the only
        // input.
        HttpRequest.get(API.Course.TestPAPERlIST + getView().getActivityId(), null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String result) {
                getView().netWork();
                getView().disLoading();
                try {
                    // The anonymous TypeToken subclass captures the full
                    // ArrayList<TestPaperListBean> type, so Gson can build list elements as
                    // TestPaperListBean instead of generic maps.
                    ListDataBean<TestPaperListBean> answerListBeanObjectDataBean
                            = new ListDataBean<>(result, new TypeToken<ArrayList<TestPaperListBean>>() {
                    }.getType());

                    // Despite the variable name, getObject returns the parsed list of papers.
                    List<TestPaperListBean> testPaperListBeanList = answerListBeanObjectDataBean.getObject();

                    getView().onSuccess(testPaperListBeanList);

                } catch (com.dorridor.primaryzsd.exception.JsonException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.ServerException e) {
                    // Server errors are shown as a toast. JSON and login exceptions are only
                    // printed, so the view gets no callback.
                    ToastUtils.showShortToast(e.getMessage());
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Exception e) {
                // Transport errors report onFaild and hide loading.
                getView().onFaild();
                getView().disLoading();
            }
        });
    }

}
