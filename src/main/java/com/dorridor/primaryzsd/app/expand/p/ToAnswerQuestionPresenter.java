/*
 * Loads the questions for one pass and submits answers for scoring, through two submit methods
 * that post to the same endpoint. getQuestionList sends the pass id and gives the parsed
 * QuestionObjectBean to the view. submitAnswers sends Answer objects as they are, and its
 * backToAct flag decides whether the view exits after scoring and whether failures are reported.
 * newsubmitAnswers builds SubmitAnswer records from QuestionBean objects and reports the score
 * through onSubmitSuccess. Both submit methods read the activity id from the EmigratedManager
 * singleton, so it must already hold an activity item with its activity.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.app.course.entities.SubmitAnswer;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.Answer;
import com.dorridor.primaryzsd.app.expand.entities.AnswerResult;
import com.dorridor.primaryzsd.app.expand.entities.QuestionBean;
import com.dorridor.primaryzsd.app.expand.entities.QuestionObjectBean;
import com.dorridor.primaryzsd.app.expand.v.ToAnswerQuestionView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToAnswerQuestionPresenter extends MVPBasePresenter<ToAnswerQuestionView> {

    private static final String TAG = ToAnswerQuestionPresenter.class.getSimpleName();

    public ToAnswerQuestionPresenter(@NonNull ToAnswerQuestionView view) {
        super(view);
    }

    @Override
    public void cancel() {
    }

    /**
     * passId goes into the body as a number, whereas the submit methods send it as a string.
     */
    public void getQuestionList(long passId) {
        getView().showLoading();
        String body = PostBodyUtil.getBodyEntity()
                .put("passId", passId)
                .getJson();
        HttpRequest.postBody(API.Expand.TITLE_LIST, body, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                try {
                    ObjectDataBean<QuestionObjectBean> dataBean
                            = new ObjectDataBean<>(result, QuestionObjectBean.class);
                    // All three parse exceptions are only printed, so on failure the view's
                    // question data is not updated.
                    getView().updateQuestionObject(dataBean.getObject());
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.ServerException e) {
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
     * activityId and passId are sent as strings and the answers under "ti". The activity id is
     * read through a chain of getters before loading is shown, so a missing activity item fails
     * before any request is made.
     */
    public void submitAnswers(List<Answer> answerList, long passid, final boolean backToAct) {
            String body = PostBodyUtil.getBodyEntity()
                    .put("activityId", ""+EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                    .put("passId", ""+passid)
                    .put("ti", answerList)
                    .getJson();
            getView().showLoading();
            HttpRequest.postBody(API.Expand.SUBMIT_ANSWERS, body, new HttpStringCallback() {
                @Override
                public void onSuccess(String result) {
                    getView().hideLoading();
                    try {
                        ObjectDataBean<AnswerResult> answerResult
                                = new ObjectDataBean<AnswerResult>(result, AnswerResult.class);
                        // allscore is read from the AnswerResult wrapped in the response.
                        Integer allscore = answerResult.getObject().getAllscore();
                        // backToAct true routes the score to onGetScoreAndExit, otherwise to
                        // onGetScore.
                        if (backToAct){
                            getView().onGetScoreAndExit(allscore);
                        }else{
                            getView().onGetScore(allscore);
                        }
                    } catch (com.dorridor.primaryzsd.exception.JsonException e) {
                        // Failures reach onSubmitError only when backToAct is set.
                        // AnotherOneLoginException never reports one.
                        if (backToAct){
                            getView().onSubmitError();
                        }
                        e.printStackTrace();
                    } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                        e.printStackTrace();
                    } catch (com.dorridor.primaryzsd.exception.ServerException e) {
                        e.printStackTrace();
                        if (backToAct){
                            getView().onSubmitError();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    getView().hideLoading();
                    if (backToAct){
                        getView().onSubmitError();
                    }
                }
            });
    }

    /**
     * Each QuestionBean becomes a SubmitAnswer with only tiId and userAnswer filled in. For
     * example, id 15 with myAnswer 3 gives tiId "15" and userAnswer "3". The answer and score
     * fields are left unset here, unlike in StartTestExpandPresenter.
     */
    public void newsubmitAnswers(long passid,ArrayList<QuestionBean> Answer) {
        getView().showLoading();
        List<SubmitAnswer> submitAnswerList = new ArrayList<>();
        for (int i = 0; i < Answer.size(); i++) {
            QuestionBean respBean = Answer.get(i);
            long id = respBean.getId();
            int myAnswer = respBean.getMyAnswer();
            SubmitAnswer submitAnswer = new SubmitAnswer();
            submitAnswer.setUserAnswer(myAnswer + "");
            submitAnswer.setTiId(id + "");
            submitAnswerList.add(submitAnswer);
        }

        Gson gson = new Gson();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("passId", passid+"");
        hashMap.put("activityId",""+EmigratedManager.getIns().getActivityItemBean().getActivity().getId() );
        // When there are no answers, the "ti" key is omitted rather than sent as an empty list.
        if (submitAnswerList.size() != 0) {
            hashMap.put("ti", submitAnswerList);
        }
        String s = gson.toJson(hashMap);
        HttpRequest.postBody(API.Expand.SUBMIT_ANSWERS, s, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                try {
                    ObjectDataBean<AnswerResult> answerResult
                            = new ObjectDataBean<AnswerResult>(result, AnswerResult.class);
                    Integer allscore = answerResult.getObject().getAllscore();
                        // The score reaches the view only when parsing succeeds. Every exception
                        // is just printed.
                        getView().onSubmitSuccess(allscore);
                } catch (com.dorridor.primaryzsd.exception.JsonException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (com.dorridor.primaryzsd.exception.ServerException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Exception e) {
                // Transport errors only hide loading, and no error callback is made.
                getView().hideLoading();
            }
        });
    }

}
