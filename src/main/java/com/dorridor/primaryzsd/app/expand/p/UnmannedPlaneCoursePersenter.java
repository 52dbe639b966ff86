/*
 * Posts to the course endpoint with the view's activity id appended and no body, then gives the
 * parsed UnmannedPlanCourse to UnmannedPlaneCourseView. This view uses a load bar, shown before
 * the request and hidden in both callbacks.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.expand.entities.UnmannedPlanCourse;
import com.dorridor.primaryzsd.app.expand.v.UnmannedPlaneCourseView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class UnmannedPlaneCoursePersenter extends MVPBasePresenter<UnmannedPlaneCourseView> {

    public UnmannedPlaneCoursePersenter(@NonNull UnmannedPlaneCourseView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData() {
        getView().showLoadBar();
        // The body is null, so the activity id in the path is the only input.
        HttpRequest.postBody(API.Expand.UN_MAN_PLAN + getView().getActivityId(), null,
                new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The load bar is hidden before parsing, so it goes away even when parsing
                        // throws.
                        getView().disLoadBar();
                        try {
                            ObjectDataBean<UnmannedPlanCourse> objectDataBean = new ObjectDataBean<>(result
                                    , UnmannedPlanCourse.class);
                            UnmannedPlanCourse object = objectDataBean.getObject();
                            // Only the inner UnmannedPlanCourse is passed on, not the wrapper.
                            getView().onSuccess(object);
                        } catch (com.dorridor.primaryzsd.exception.JsonException e) {
                            e.printStackTrace();
                        } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                            e.printStackTrace();
                        } catch (com.dorridor.primaryzsd.exception.ServerException e) {
                            // All three exceptions are only printed, and the view gets no failure
                            // callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        // Transport errors just hide the load bar.
                        getView().disLoadBar();
                    }
                });
    }

}
