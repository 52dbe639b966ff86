/*
 * Fetches study-content figures with a GET request and hands the view a list of integers.
 * ListDataBean parses the result using a Gson TypeToken for ArrayList<Integer>. Every failure,
 * whether parse, login, server or network, is only printed or ignored, so the view hears only
 * about success.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.mine.v.StudyContentView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;

/**
 * @描述： 学习信息--Presenter
 */
public class StudyContentPresenter extends MVPBasePresenter<StudyContentView>{

    private static final String TAG = StudyContentPresenter.class.getSimpleName();

    public StudyContentPresenter(@NonNull StudyContentView view) {
        super(view);
    }

    public void getStudyContent() {
        HttpRequest.get(API.Mine.STUDY_CONTENT, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The anonymous TypeToken subclass keeps the full ArrayList<Integer> type at
                    // runtime. Without it, erasure would leave the parser no element type.
                    ListDataBean<Integer> bean = new ListDataBean<Integer>(result, new TypeToken<ArrayList<Integer>>(){}.getType());
                    getView().onSuccess(bean.getObject());
                } catch (JsonException | AnotherOneLoginException | ServerException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored and the view gets no callback.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void cancel() {

    }
}
