/*
 * Fetches one RuchTopic for a paper id and hands it to a RuchView. getLoadData shows loading, then
 * posts with no body to API.Expand.RUNCH_TOPIC + paperId + "/0". Each callback path (no network,
 * success, error) hides the loading state. Any of the three caught parse failures is only printed,
 * so the view then receives no onSuccess.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.app.course.v.RuchView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class RuchTopicPresenter extends MVPBasePresenter<RuchView>{
    public RuchTopicPresenter(@NonNull RuchView view) {
        super(view);
    }
    public void getLoadData(String  paperId){
        getView().showLoading();

        // For paper id "88" the request path is RUNCH_TOPIC + "88/0"; the trailing segment is
        // fixed.
        HttpRequest.postBody(API.Expand.RUNCH_TOPIC + paperId + "/0", null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                // Loading is hidden before parsing, so it clears even when ObjectDataBean throws.
                getView().hideLoading();
                try {
                    ObjectDataBean<RuchTopic> objectDataBean = new ObjectDataBean<RuchTopic>(result, RuchTopic.class);
                    RuchTopic topicListData = objectDataBean.getObject();
                    getView().onSuccess(topicListData);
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
                getView().hideLoading();
            }
        });
    }

    /**
     * Nothing is tracked, so cancel has no work to do.
     */
    @Override
    public void cancel() {

    }
}
