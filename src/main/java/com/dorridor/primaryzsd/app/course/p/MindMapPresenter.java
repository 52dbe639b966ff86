/*
 * Loads the mind-map tree for one chapter. getMindMapData sends a GET to API.Course.MIND_DATA with
 * the view's chapter id appended, parses the reply into a ChapterNode and passes it to the view's
 * onLoadMindData. The view is reached through getView() from inside the callback, so it must still
 * be attached when the reply arrives.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.app.course.v.MindMapView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class MindMapPresenter extends MVPBasePresenter<MindMapView> {
    private static final String TAG = MindMapPresenter.class.getSimpleName();

    public MindMapPresenter(@NonNull MindMapView view) {
        super(view);
    }

    public void getMindMapData(){
        // The chapter id is appended as text, so chapter 7 requests MIND_DATA + "7"; no query
        // parameters are sent.
        HttpRequest.get(API.Course.MIND_DATA + getView().getChapterId(), null, new HttpStringCallback() {


            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<ChapterNode> bean = new ObjectDataBean<>(result,ChapterNode.class);
                    getView().onLoadMindData(bean.getObject());
                } catch (JsonException |AnotherOneLoginException|ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void cancel() {

    }
}
