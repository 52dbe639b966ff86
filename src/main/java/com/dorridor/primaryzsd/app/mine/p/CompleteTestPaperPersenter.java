/*
 * Loads the list of completed test papers and hands the parsed list to the view. Loading opens
 * before the request and closes on each of no-network, success and error. JSON, login and server
 * exceptions are only printed, so in those cases the view gets no list and no message.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.mine.entities.CompletePaper;
import com.dorridor.primaryzsd.app.mine.v.CompleteTestPaperView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.util.ArrayList;
import java.util.List;

public class CompleteTestPaperPersenter extends MVPBasePresenter<CompleteTestPaperView> {
    private static final String TAG = CompleteTestPaperPersenter.class.getSimpleName();

    public CompleteTestPaperPersenter(@NonNull CompleteTestPaperView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData() {
        getView().showLoading();
        // The request is a POST with a null body; the endpoint alone identifies what is asked for.
        HttpRequest.postBody(API.Mine.COMPLETE_PAPER, null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                // The no-network path logs, closes the indicator and shows the no-network
                // state.
                super.onNoNetWork();
                LoLog.e("onnetWork","没有网");
                getView().disLoading();
                getView().noNetWork();
            }


            @Override
            public void onSuccess(String result) {
                // The indicator closes before parsing, so it clears even when parsing throws.
                getView().disLoading();
                try {
                    // The TypeToken subclass preserves ArrayList<CompletePaper> for Gson despite
                    // erasure.
                    ListDataBean<CompletePaper> listDataBean = new ListDataBean<>(result,
                            new TypeToken<ArrayList<CompletePaper>>() {
                            }.getType());
                    final List<CompletePaper> listDataBeanObject = listDataBean.getObject();
                    // The parsed list is passed on as is, empty or not.
                    getView().onSuccess(listDataBeanObject);
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error only closes the indicator; nothing else reaches the view.
                getView().disLoading();
            }
        });
    }
}
