/*
 * Loads one page of the nationwide study ranking. loadData puts the view's page number into a JSON
 * body and posts it to the nationwide-rank endpoint. On success it hands the rank list and base
 * URL to the view through localRankList and bserUrl. This is the same flow as the regional ranking
 * but without a city. dataComplete is reached on every handled outcome, so the list's loading
 * state always ends.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataRank;
import com.dorridor.primaryzsd.app.mine.v.StudyDataNationwideRankView;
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
 * 描述： 全国排名--Presenter
 */

public class StudyDataNationwideRankPersenter extends MVPBasePresenter<StudyDataNationwideRankView>{

    public StudyDataNationwideRankPersenter(@NonNull StudyDataNationwideRankView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * Only the page is sent. For example, page 1 becomes {"page":"1"} after the + "" conversion.
     */
    public void loadData() {
        getView().showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("page", getView().pageNum() + "");
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Mine.STUDY_DATA_NATIONWIDE_RANK,
                s, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // The list's loading state ends first, then the spinner is hidden and the
                // no-network state shown.
                getView().dataComplete();
                getView().disLoading();
                getView().noNetWork();
            }

            @Override
            public void onSuccess(String result) {
                // The network flag and spinner are reset before parsing, so a failure below still
                // leaves them cleared.
                getView().netWork();
                getView().disLoading();
                try {
                    ObjectDataBean<StudyDataRank> objectDataBean =
                            new ObjectDataBean<>(result, StudyDataRank.class);
                    StudyDataRank studyDataRank = objectDataBean.getObject();
                    // The ranked entries and the base URL both come from the same parsed
                    // StudyDataRank object.
                    List<StudyDataRank.DataBean> data = studyDataRank.getData();
                    getView().localRankList(data);
                    getView().bserUrl(studyDataRank.getBaseUrl());
                    // Called after the list and base URL are set. A parse, login or server
                    // failure calls it from its catch block.
                    getView().dataComplete();
                } catch (JsonException e) {
                    // Failures are printed only, and the user sees no message.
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
                // The spinner is cleared and dataComplete ends the list's loading state.
                getView().dataComplete();
                getView().disLoading();
            }
        });
    }
}
