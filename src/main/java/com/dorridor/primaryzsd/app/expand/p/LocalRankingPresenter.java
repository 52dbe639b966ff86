/*
 * Loads one page of the city ranking for the current activity and passes the parsed RankResult to
 * the view. The caller's flag decides whether the shown list is replaced or extended. Failures are
 * reported through onFailed, and cancel stops requests to the same endpoint that loadData posts
 * to.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.RankResult;
import com.dorridor.primaryzsd.app.expand.v.LocalRankingView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class LocalRankingPresenter extends MVPBasePresenter<LocalRankingView> {
    private static final String TAG = LocalRankingPresenter.class.getSimpleName();

    public LocalRankingPresenter(@NonNull LocalRankingView view) {
        super(view);
    }

    /**
     * The activity id is read through EmigratedManager without null checks, so an activity must
     * already be held there. The page goes into the body as a number, while ExpandPresenter sends
     * it as a string.
     */
    public void loadData(int page, String cityName, final boolean loadMore) {
        String bodyEntity = PostBodyUtil.getBodyEntity()
                .put("page", page)
                .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                .put("city", cityName)
                .getJson();
        HttpRequest.postBody(API.Expand.RANK_LOCAL, bodyEntity, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<RankResult> rankBean = new ObjectDataBean<>(result, RankResult.class);
                    if (loadMore) {
                        getView().onLoadMore(rankBean.getObject());
                    } else {
                        getView().onUpdate(rankBean.getObject());
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().onFailed();
                } catch (AnotherOneLoginException e) {
                    // A login-elsewhere response is only logged. Unlike parse, server and network
                    // failures, it does not lead to an onFailed call on the view.
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                    getView().onFailed();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().onFailed();
            }
        });

    }

    @Override
    public void cancel() {
        // Cancels by the same API.Expand.RANK_LOCAL constant that loadData posts to.
        HttpRequest.cancel(API.Expand.RANK_LOCAL);
    }
}
