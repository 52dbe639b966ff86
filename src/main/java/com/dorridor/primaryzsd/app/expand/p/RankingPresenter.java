/*
 * Loads one page of the overall ranking for the current activity and passes the RankResult to the
 * view. The loadmore flag decides whether the list is replaced or extended. It works like
 * LocalRankingPresenter without the city filter, and cancel stops requests to the same endpoint.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.RankResult;
import com.dorridor.primaryzsd.app.expand.v.RankingView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class RankingPresenter extends MVPBasePresenter<RankingView> {
    private static final String TAG = RankingPresenter.class.getSimpleName();

    public RankingPresenter(@NonNull RankingView view) {
        super(view);
    }

    /**
     * The activity id comes from EmigratedManager, which must already hold an activity. The page
     * is sent as a number.
     */
    public void loadData(int page, final boolean loadmore) {
        String bodyEntity = PostBodyUtil.getBodyEntity()
                .put("page", page)
                .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                .getJson();
        HttpRequest.postBody(API.Expand.RANK, bodyEntity, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<RankResult> rankBean = new ObjectDataBean<>(result, RankResult.class);
                    if (loadmore){
                        getView().onLoadMore(rankBean.getObject());
                    }else {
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
        // Cancels by the same API.Expand.RANK constant that loadData posts to.
        HttpRequest.cancel(API.Expand.RANK);
    }
}
