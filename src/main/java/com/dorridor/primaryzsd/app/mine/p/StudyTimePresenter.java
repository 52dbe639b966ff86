/*
 * Fetches the user's study time with a plain GET, leaving the OkGo cache mode untouched, and hands
 * the parsed StudyTimeResult to the view.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.mine.entities.StudyTimeResult;
import com.dorridor.primaryzsd.app.mine.v.StudyTimeView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class StudyTimePresenter extends MVPBasePresenter<StudyTimeView> {

    private static final String TAG = StudyTimePresenter.class.getSimpleName();

    public StudyTimePresenter(@NonNull StudyTimeView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * Any exception from parsing or from the view call is caught and logged, and onError is empty,
     * so on any failure the view is never called.
     */
    public void getStudyTime() {
        HttpRequest.get(API.Mine.STUDY_TIME, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<StudyTimeResult> dataBean = new ObjectDataBean<>(result, StudyTimeResult.class);
                    getView().onSuccess(dataBean.getObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

}
