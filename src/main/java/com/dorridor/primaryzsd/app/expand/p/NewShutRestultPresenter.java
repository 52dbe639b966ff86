/*
 * Fetches the question set of one pass by its id and gives the whole NewShutTestTopic to the
 * result view. The loading indicator is dismissed on every response and on network errors. Parse,
 * server and login errors are only logged, so in those cases the view gets no data.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.app.expand.v.NewShutResultView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class NewShutRestultPresenter extends MVPBasePresenter<NewShutResultView> {
    public NewShutRestultPresenter(@NonNull NewShutResultView view) {
        super(view);

    }

    @Override
    public void cancel() {

    }
    public void loadData(String passId) {
        final String url = API.Course.newSHUTTOPIC;
        // A request is sent only when API.Course.newSHUTTOPIC is non-null; otherwise nothing
        // happens and disLoading is never called.
        if (url != null) {
            String bodyEntity = PostBodyUtil.getBodyEntity()
                    .put("passId", passId)
                    .getJson();
            HttpRequest.postBody(url, bodyEntity, new HttpStringCallback() {
                @Override
                public void onNoNetWork() {
                    // Only defers to the base callback's no-network handling.
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(String result) {
                    // disLoading runs before parsing, so the indicator closes even when the
                    // response cannot be used.
                    getView().disLoading();
                    try {
                        ObjectDataBean<NewShutTestTopic> objectDataBean = new ObjectDataBean<>(result, NewShutTestTopic.class);
                        NewShutTestTopic newShutTestTopic = objectDataBean.getObject();
                        getView().onSuccess(newShutTestTopic);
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
                    getView().disLoading();
                }
            });
        }
    }
}
