/*
 * Loads the test paper list for a suit with one POST to the paper-list endpoint, with the suit id
 * appended to the path. The parsed PaperResult's base URL and paper data are then handed to the
 * view. No loading view is shown, and parse failures are only printed, so the view hears back only
 * when parsing succeeds.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.PaperResult;
import com.dorridor.primaryzsd.app.course.v.TestpaperView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class TestpaperPresenter extends MVPBasePresenter<TestpaperView> {

    private static final String TAG = TestpaperPresenter.class.getSimpleName();

    public TestpaperPresenter(@NonNull TestpaperView view) {
        super(view);

    }

    public void getPaperList() {
        // The request has no body; the suit id added to the path, e.g. path + "7", is the only
        // input.
        HttpRequest.postBody(API.Course.SAT_PAPER_LIST+ getView().getSuitId(), null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null object as well as any parse exception lands in the catch, so neither
                    // view callback runs.
                    ObjectDataBean<PaperResult> objectDataBean = new ObjectDataBean<>(result, PaperResult.class);
                    getView().onGetUrl(objectDataBean.getObject().getBaseUrl());
                    getView().onLoadPaperList(objectDataBean.getObject().getData());
                } catch (Exception e) {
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
