/*
 * Fetches the answer results for one paper with a GET request whose path ends in the view's paper
 * id, and hands the parsed wrapper to SubmitResultView.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.blankj.utilcode.utils.ToastUtils;
import com.dorridor.primaryzsd.app.expand.entities.AnswerListBean;
import com.dorridor.primaryzsd.app.expand.v.SubmitResultView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class SubmitResultPersenter extends MVPBasePresenter<SubmitResultView> {

    public SubmitResultPersenter(@NonNull SubmitResultView view) {
        super(view);
    }

    public void loadData() {
        getView().showLoading();
        HttpRequest.get(API.Course.GET_ANSWER_TOPIC + getView().getPaperId(), null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String result) {
                // The network state is restored and loading is hidden before parsing, so both
                // happen even if parsing throws.
                getView().netWork();
                getView().disLoading();
                try {
                    ObjectDataBean<AnswerListBean> answerListBeanObjectDataBean = new ObjectDataBean<>(result, AnswerListBean.class);

                    // The whole ObjectDataBean wrapper is passed on, not just its object.
                    getView().onSuccess(answerListBeanObjectDataBean);

                } catch (com.dorridor.primaryzsd.exception.JsonException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.ServerException e) {
                    // Only server errors reach the user, as a toast. The other two exceptions are
                    // printed and the view gets no callback.
                    ToastUtils.showShortToast(e.getMessage());
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Exception e) {
                // Transport errors call onFaild, and the loading indicator is hidden as well.
                getView().onFaild();
                getView().disLoading();
            }
        });
    }

    @Override
    public void cancel() {

    }

}
