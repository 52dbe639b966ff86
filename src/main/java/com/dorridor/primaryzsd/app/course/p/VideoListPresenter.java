/*
 * Fetches the explanation video list for one chapter with a GET whose path ends in the view's id.
 * The response is parsed as a list of VideoListBeen and handed to onSuccess. Loading is shown
 * first and dismissed on every outcome, and no-network and network states go to the view as in the
 * other list presenters.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.course.entities.VideoListBeen;
import com.dorridor.primaryzsd.app.course.v.VideoListView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 【讲解视频列表】
 * 方法：
 * loadData：加载初始数据
 */

public class VideoListPresenter extends MVPBasePresenter<VideoListView> {

  public VideoListPresenter(@NonNull VideoListView view) {
    super(view);
  }

  public void loadData() {
    getView().showLoading();
    HttpRequest.get(API.Course.CHAPTERVIDEOLIST + getView().getId(), null, new HttpStringCallback() {

      @Override
      public void onNoNetWork() {
        super.onNoNetWork();
        getView().noNetWork();
        getView().disLoading();
      }

      @Override public void onSuccess(String result) {
        getView().netWork();
        getView().disLoading();
        // Parse, login and server exceptions are only printed; the view gets no failure callback.
        try {
          ListDataBean<VideoListBeen> listDataBean = new ListDataBean<>(result, new TypeToken<ArrayList<VideoListBeen>>() {
          }.getType());
          List<VideoListBeen> been = listDataBean.getObject();
          getView().onSuccess(been);
        } catch (JsonException e) {
          e.printStackTrace();
        } catch (AnotherOneLoginException e) {
          e.printStackTrace();
        } catch (ServerException e) {
          e.printStackTrace();
        }
      }

      // A request error only hides loading, with no network-state or failure call.
      @Override public void onError(Exception e) {
        getView().disLoading();
      }
    });
  }

  @Override public void cancel() {

  }
}
