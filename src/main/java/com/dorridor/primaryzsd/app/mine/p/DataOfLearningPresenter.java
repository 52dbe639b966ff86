/*
 * Loads the learning-data rank through two chained POST requests that send no body. preUserRank
 * posts to the progress endpoint and ignores its response; on a cached or live success it calls
 * getUserRank. getUserRank posts to the rank endpoint and either hands the parsed UserRank to the
 * view or calls dataRankError. Both methods set the shared OkGo cache mode to
 * FIRST_CACHE_THEN_REQUEST before sending and switch it to REQUEST_FAILED_READ_CACHE in onAfter.
 * Because OkGo.getInstance() is one global client, that mode also applies to any other request
 * sent while these are in flight.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.dorridor.primaryzsd.app.mine.entities.UserRank;
import com.dorridor.primaryzsd.app.mine.v.DataOfLearningView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

/**
 * 描述： 学习数据--Presenter
 */

public class DataOfLearningPresenter extends MVPBasePresenter<DataOfLearningView>{
    private static final String TAG = DataOfLearningPresenter.class.getSimpleName();

    public DataOfLearningPresenter(@NonNull DataOfLearningView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * The progress result is never parsed; it only gates the rank request. With a cached copy,
     * both onCacheSuccess and onSuccess fire, so getUserRank can run twice.
     */
    public void preUserRank() {
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_PROGRESS, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                super.onCacheSuccess(s);
                getUserRank();
            }

            @Override
            public void onSuccess(String result) {
                getUserRank();
            }

            // A failed progress request never reaches getUserRank, and the view is not told.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after the request finishes and puts the global cache mode back to
                // REQUEST_FAILED_READ_CACHE.
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    /**
     * Cached responses are sent to the same onSuccess, so a cached result and then a live one each
     * update the view in turn.
     */
    public void getUserRank(){
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_USER_RANK, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                super.onCacheSuccess(s);
                onSuccess(s);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<UserRank> objectDataBean = new ObjectDataBean<UserRank>(result, UserRank.class) {
                        @Override
                        protected void onOutOfDate() {
                        }

                        @Override
                        protected void onServerException(String msg, int code) {
                            // Hook that ObjectDataBean calls for a server-side failure; here it
                            // also reports the rank error to the view.
                            getView().dataRankError();
                        }
                    };
                    // Code 200 delivers the rank, and 909 or 926 show the error. Any other code,
                    // for example 500, reaches neither view method.
                    if (objectDataBean.getCode() == 200) {//根据自己的code判断
                        UserRank userRank = objectDataBean.getObject();
                        getView().userRank(userRank);
                    } else if (objectDataBean.getCode() == 909) {
                        getView().dataRankError();
                    }else if (objectDataBean.getCode() == 926) {
                        getView().dataRankError();
                    }

                } catch (JsonException | AnotherOneLoginException | ServerException e) {
                    // Parse, logged-in-elsewhere and server exceptions all end the same way: the
                    // trace is printed and the view shows the rank error.
                    e.printStackTrace();
                    getView().dataRankError();
                }
            }

            @Override
            public void onError(Exception e) {
                // Only the loading indicator is hidden here, and dataRankError is not called on a
                // network error.
                getView().disLoading();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }
}
