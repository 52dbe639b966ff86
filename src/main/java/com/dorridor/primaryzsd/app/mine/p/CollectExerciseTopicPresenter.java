/*
 * Loads the collected exercise topics with the same request and parsing as the example list, but
 * with favType "2". loadData does not call showLoading itself, so the caller decides whether an
 * indicator is open. Success and error both close the indicator, while the no-network path only
 * switches the view to its no-network state. Server errors become a toast, and other exceptions
 * are only printed.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;
import com.dorridor.primaryzsd.app.mine.v.CollectExerciseTopicView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectExerciseTopicPresenter extends MVPBasePresenter<CollectExerciseTopicView> {
    private static final String TAG = CollectExerciseTopicPresenter.class.getSimpleName();

    public CollectExerciseTopicPresenter(@NonNull CollectExerciseTopicView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData() {
        HashMap<String,String> map = new HashMap<>();
        // "2" selects exercise topics; the example presenter uses "1" against the same endpoint.
        map.put("favType","2");
        Gson gson = new Gson();
        String s = gson.toJson(map);
        HttpRequest.postBody(API.Mine.COLLECT_TOPIC,s, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                // Unlike the example presenter, this path calls no disLoading, only noNetWork.
                super.onNoNetWork();
                getView().noNetWork();
            }
            @Override
            public void onSuccess(String result) {
                // The indicator is closed before parsing, so a parse failure still clears it.
                getView().disLoading();
                try {
                    // The TypeToken subclass keeps the list element type that Gson needs at
                    // runtime.
                    ListDataBean<CollectTopicChapterName> listDataBean = new ListDataBean<>(result,
                            new TypeToken<ArrayList<CollectTopicChapterName>>() {
                            }.getType());
                    final List<CollectTopicChapterName> object = listDataBean.getObject();
                    getView().onSuccess(object);
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    // The server's message is shown as a short toast before the trace is printed.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                // A transport error closes the indicator and delivers nothing else.
                getView().disLoading();
            }
        });
    }
}
