/*
 * Fetches the question set for one pass and hands the parsed QuestionObjectBean to the
 * AnsweredQuestionView. The pass id is sent as a JSON body to the title-list endpoint, and the
 * response is parsed as an object-wrapped response. No failure path calls the view, so the view
 * keeps whatever questions it already had.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.expand.entities.QuestionObjectBean;
import com.dorridor.primaryzsd.app.expand.v.AnsweredQuestionView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class AnsweredQuestionPresenter extends MVPBasePresenter<AnsweredQuestionView>{
    private static final String TAG = AnsweredQuestionPresenter.class.getSimpleName();

    public AnsweredQuestionPresenter(@NonNull AnsweredQuestionView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     *  获取题目数据
     * @param passId    第几关
     */
    public void getQuestionList(Long passId){
        // The body carries the pass id under the "passId" key.
        String data = PostBodyUtil.getBodyEntity().put("passId", passId).getJson();
        String url = API.Expand.TITLE_LIST;
        HttpRequest.postBody(url, data, new HttpStringCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    ObjectDataBean<QuestionObjectBean> objectBean=new ObjectDataBean<QuestionObjectBean>(s,QuestionObjectBean.class);
                    // The view is updated only after parsing succeeds.
                    getView().updateQuestionObject(objectBean.getObject());
                } catch (JsonException e) {
                    // Parse, another-login and server failures are only printed. The view receives
                    // no callback for them.
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }
            // Network errors are ignored, and the view is not notified.
            @Override
            public void onError(Exception e) {

            }
        });
    }
}
