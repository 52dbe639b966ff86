/*
 * Presenter for the answer-submission screen. It fetches an upload token and base URL for an image
 * answer, then posts the paper's answers as a JSON body to the submit endpoint. Both submit
 * methods read the answer list, paper id and start time from the view, turn each answer's int id
 * and choice into strings, and stamp endTime with the current clock. submmitAnswer also sends the
 * photo name; submmitChooseTopicAnswer sends choice answers only. The response code drives the
 * view: 200 moves on, 900 logs the user out, and request errors dismiss loading and cancel the
 * view's timer.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.SubmitAnswer;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.v.SummitAnwerView;
import com.dorridor.primaryzsd.app.mine.entities.PhotoToken;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonModel;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：提交图片回答
 */

public class SummitAnswerPresenter extends MVPBasePresenter<SummitAnwerView> {
  public SummitAnswerPresenter(@NonNull SummitAnwerView view) {
    super(view);
  }


  /**
   * 获取七牛token
   */
  public void getToken() {
    getView().showLoading();
    // Requests the upload token and base URL with no params. On code 200 both go to the view; any
    // other code, or a failed request, cancels the view's timer. Parse exceptions are logged,
    // dismiss the loading view and cancel the timer.
    HttpRequest.postParams(API.Mine.GTEHEADEPHTOTTOKEN, null, new HttpStringCallback() {
      @Override public void onSuccess(String result) {
        try {
          ObjectDataBean<PhotoToken> photoTokenObjectDataBean = new ObjectDataBean<>(result, PhotoToken.class);
          if (photoTokenObjectDataBean.getCode() == 200) {
            PhotoToken photoToken = photoTokenObjectDataBean.getObject();
            getView().getToken(photoToken.getToken());
            getView().getQiNiuBaseUrl(photoToken.getBaseUrl());
          } else {
            getView().timerCancel();
          }
        } catch (JsonException e) {
          e.printStackTrace();
          getView().disLoading();
          getView().timerCancel();
        } catch (AnotherOneLoginException e) {
          e.printStackTrace();
          getView().disLoading();
          getView().timerCancel();
        } catch (ServerException e) {
          e.printStackTrace();
          getView().disLoading();
          getView().timerCancel();
        }
      }

      @Override public void onError(Exception e) {
        getView().disLoading();
        getView().timerCancel();
      }
    });
  }


  /**
   * Builds the payload without calling showLoading, yet both callbacks call disLoading. Each
   * RespBean becomes a SubmitAnswer of strings, so id 12 with myAnswer 3 gives id "12" and answer
   * "3".
   */
  public void submmitAnswer() {
    List<TopicListData.RespBean> answer = getView().getAnswer();
    List<SubmitAnswer> submitAnswerList = new ArrayList<>();
    for (int i = 0; i < answer.size(); i++) {
      TopicListData.RespBean respBean = answer.get(i);
      int id = respBean.getId();
      int myAnswer = respBean.getMyAnswer();
      SubmitAnswer submitAnswer = new SubmitAnswer();
      submitAnswer.setAnswer(myAnswer + "");
      submitAnswer.setId(id + "");
      submitAnswerList.add(submitAnswer);
    }
    Gson gson = new Gson();
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("paperId", getView().paperId());
    // With no answers the listAnswers key is left out rather than sent as an empty array.
    if (submitAnswerList.size() != 0) {
      hashMap.put("listAnswers", submitAnswerList);
    }
    // The answer key carries the view's photo name, the image reference sent next to any choice
    // answers.
    hashMap.put("answer", getView().photoName());
    hashMap.put("startTime", getView().startTime());
    // endTime is the send moment in epoch milliseconds, converted to a string.
    hashMap.put("endTime", System.currentTimeMillis() + "");
    String s = gson.toJson(hashMap);
    HttpRequest.postBody(API.Course.SUBMIT_ANSWER, s, new HttpStringCallback() {
      @Override public void onSuccess(String result) {
        getView().disLoading();
        JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
        if (jsonModel.getCode() == 200) {
          getView().jumpActivity();
        } else if (jsonModel.getCode() == 900) {
          ToastUtil.showShortToast(R.string.toast_another_login);
          getView().timerCancel();
          User.logout();
        } else if (jsonModel.getCode() == 904) { // 已经提交过 无需在提交
          getView().jumpActivity();
        } else {
          getView().timerCancel();
        }
      }

      @Override public void onError(Exception e) {
        getView().disLoading();
        getView().timerCancel();
      }
    });
  }


  /**
   * Differs from submmitAnswer in three ways: it shows loading itself, it always sends listAnswers
   * (an empty list serializes as []), and it leaves out the photo name.
   */
  public void submmitChooseTopicAnswer() {
    getView().showLoading();
    List<TopicListData.RespBean> answer = getView().getAnswer();
    List<SubmitAnswer> submitAnswerList = new ArrayList<>();
    for (int i = 0; i < answer.size(); i++) {
      TopicListData.RespBean respBean = answer.get(i);
      int id = respBean.getId();
      int myAnswer = respBean.getMyAnswer();
      SubmitAnswer submitAnswer = new SubmitAnswer();
      submitAnswer.setAnswer(myAnswer + "");
      submitAnswer.setId(id + "");
      submitAnswerList.add(submitAnswer);
    }
    Gson gson = new Gson();
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("paperId", getView().paperId());
    hashMap.put("listAnswers", submitAnswerList);
    hashMap.put("startTime", getView().startTime());
    hashMap.put("endTime", System.currentTimeMillis() + "");
    String s = gson.toJson(hashMap);
    HttpRequest.postBody(API.Course.SUBMIT_ANSWER, s, new HttpStringCallback() {
      @Override public void onSuccess(String result) {
        getView().disLoading();
        JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
        if (jsonModel.getCode() == 200) {
          ToastUtil.showShortToast(R.string.submit_answer_success);
          getView().chooseActivity();
        } else if (jsonModel.getCode() == 900) {
          ToastUtil.showShortToast(R.string.toast_another_login);
          getView().timerCancel();
          User.logout();
        }
      }

      @Override public void onError(Exception e) {
        getView().disLoading();
        getView().timerCancel();
      }
    });
  }


  public void timeOverSubmitAnswer() {

  }

  /**
   * Requests are cancelled by the same API constants used to start them, which covers the token
   * request and both submit variants.
   */
  @Override public void cancel() {
    HttpRequest.cancel(API.Mine.GTEHEADEPHTOTTOKEN);
    HttpRequest.cancel(API.Course.SUBMIT_ANSWER);
  }
}
