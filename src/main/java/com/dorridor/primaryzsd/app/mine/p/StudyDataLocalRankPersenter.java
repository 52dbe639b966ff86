/*
 * Loads one page of the regional study ranking. loadData reads the page number and city from the
 * view, serialises them into a JSON body and posts it to the local-rank endpoint. On success the
 * rank list and base URL go to the view. dataComplete is called on every handled path (no network,
 * success, each caught exception and request error), so the list's loading state ends whatever the
 * outcome.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataRank;
import com.dorridor.primaryzsd.app.mine.v.StudyDataLocalRankView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 描述： 地区排名--Presenter
 */

public class StudyDataLocalRankPersenter extends MVPBasePresenter<StudyDataLocalRankView>{

    public StudyDataLocalRankPersenter(@NonNull StudyDataLocalRankView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * The page is turned into text by + "". For example, page 2 and a city value give
     * {"page":"2","city":...}.
     */
    public void loadData() {
        getView().showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("page", getView().pageNum() + "");
        params.put("city", getView().userCity());
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Mine.STUDY_DATA_LOCAL_RANK,
                s, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // Ends the list's loading state and hides the spinner before showing the
                // no-network state.
                getView().dataComplete();
                getView().disLoading();
                getView().noNetWork();
            }

            @Override
            public void onSuccess(String result) {
                // The network flag and spinner are cleared before parsing, so they are reset even
                // if parsing throws.
                getView().netWork();
                getView().disLoading();
                try {
                    ObjectDataBean<StudyDataRank> objectDataBean =
                            new ObjectDataBean<>(result, StudyDataRank.class);
                    StudyDataRank studyDataRank = objectDataBean.getObject();
                    List<StudyDataRank.DataBean> data = studyDataRank.getData();
                    getView().localRankList(data);
                    // The base URL is delivered after the list, and dataComplete follows both.
                    getView().bserUrl(studyDataRank.getBaseUrl());
                    getView().dataComplete();
                } catch (JsonException e) {
                    // Each parse, login or server failure is only printed; it ends the loading
                    // state without a message.
                    e.printStackTrace();
                    getView().dataComplete();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    getView().dataComplete();
                } catch (ServerException e) {
                    e.printStackTrace();
                    getView().dataComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                // The spinner is cleared and the list's loading state ends on a request error.
                getView().disLoading();
                getView().dataComplete();
            }
        });
    }
}
