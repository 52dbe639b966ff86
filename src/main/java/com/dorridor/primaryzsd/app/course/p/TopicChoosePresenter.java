/*
 * Loads one page of choice questions. The view supplies course id, type and page number; the first
 * two go as a JSON body and the page number is appended to the URL. The response is parsed as a
 * list of TopicChooseBeen and passed to onSuccess, while parse, login and server errors call
 * onFaild instead. Loading is shown at the start and dismissed on every outcome, and network state
 * is reported through noNetWork or netWork.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.course.entities.TopicChooseBeen;
import com.dorridor.primaryzsd.app.course.v.TopicChooseView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：选择题
 */

public class TopicChoosePresenter extends MVPBasePresenter<TopicChooseView> {
  private static final String TAG = TopicChoosePresenter.class.getSimpleName();

  public TopicChoosePresenter(@NonNull TopicChooseView view) {
    super(view);
  }

  public void loadData() {
    getView().showLoading();
    // Params sit in a HashMap, so key order in the JSON body is not fixed; courseId "5" and type
    // "1" may serialize in either order.
    HashMap<String, String> params = new HashMap<>();
    params.put("courseId", getView().courseId());
    params.put("type", getView().type());
    Gson gson = new Gson();
    String s = gson.toJson(params);
    HttpRequest.postBody(API.Course.TOPICLITTiTLE + getView().pageNum(), s, new HttpStringCallback() {
      @Override public void onNoNetWork() {
        super.onNoNetWork();
        getView().noNetWork();
        getView().disLoading();
      }

      @Override public void onSuccess(String result) {
        getView().netWork();
        getView().disLoading();
        try {
          ListDataBean<TopicChooseBeen> dataBean = new ListDataBean<>(result, new TypeToken<ArrayList<TopicChooseBeen>>() {
          }.getType());
          List<TopicChooseBeen> object = dataBean.getObject();
          getView().onSuccess(object);
        } catch (JsonException e) {
          e.printStackTrace();
          getView().onFaild();
        } catch (AnotherOneLoginException e) {
          e.printStackTrace();
          getView().onFaild();
        } catch (ServerException e) {
          // Only server errors show their message as a toast before reporting failure.
          ToastUtils.showShortToast(e.getMessage());
          e.printStackTrace();
          getView().onFaild();
        }
      }

      // A request error reports failure without touching the network-state view.
      @Override public void onError(Exception e) {
        getView().onFaild();
        getView().disLoading();
      }
    });
  }

  @Override public void cancel() {

  }
}
