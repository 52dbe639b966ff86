/*
 * Loads the collected example topics, grouped by chapter name, and hands the parsed list to the
 * view. It posts {"favType":"1"} to the collect-topic endpoint. Loading opens before the request
 * and closes on no-network, success and error alike. A server error is shown as a short toast
 * carrying the exception message, while JSON and login exceptions are only printed.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;
import com.dorridor.primaryzsd.app.mine.v.CollectExampleTopicView;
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

public class CollectExampleTopicPresenter extends MVPBasePresenter<CollectExampleTopicView> {
    private static final String TAG = CollectExampleTopicPresenter.class.getSimpleName();

    public CollectExampleTopicPresenter(@NonNull CollectExampleTopicView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData() {
        getView().showLoading();
        HashMap<String,String> map = new HashMap<>();
        // favType "1" selects the example list. The exercise presenter sends "2" to the same
        // endpoint.
        map.put("favType","1");
        Gson gson = new Gson();
        String s = gson.toJson(map);
        HttpRequest.postBody(API.Mine.COLLECT_TOPIC,s, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                // The base handling runs first; then the indicator closes and the view switches to
                // its no-network state.
                super.onNoNetWork();
                getView().disLoading();
                getView().noNetWork();
            }

            @Override
            public void onSuccess(String result) {
                getView().disLoading();
                try {
                    // The anonymous TypeToken subclass keeps the element type
                    // ArrayList<CollectTopicChapterName> for Gson, which erasure would otherwise
                    // drop.
                    ListDataBean<CollectTopicChapterName> listDataBean = new ListDataBean<>(result,
                            new TypeToken<ArrayList<CollectTopicChapterName>>() {
                            }.getType());
                    final List<CollectTopicChapterName> object = listDataBean.getObject();
                    // The list goes to the view as parsed, whether it is empty or not.
                    getView().onSuccess(object);
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    // Only server errors reach the user, as a toast showing the exception message.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error only closes the indicator; no list reaches the view.
                getView().disLoading();
            }
        });
    }
}
