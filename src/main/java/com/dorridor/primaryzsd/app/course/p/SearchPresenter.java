/*
 * Searches chapters by course name within the current user's subject and returns the list to a
 * SearchView. loadData builds a JSON body from the user's subject and the query, posts it to
 * SEARCH_CHAPTER and parses the reply as a list of SearchChapter. Each callback path clears
 * loading before any parsing, and the no-network and success paths also update the view's network
 * state.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.course.entities.SearchChapter;
import com.dorridor.primaryzsd.app.course.v.SearchView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenter extends MVPBasePresenter<SearchView> {
    public SearchPresenter(@NonNull SearchView view) {
        super(view);
    }

    public void loadData(String courseName){
        getView().showLoading();
        // A user subject must already be set; a null UserSubject throws at getSubjectId before any
        // request is sent.
        UserSubject userSubject = User.getInstance().getUserSubject();
        // The map holds Object values, so subjectId is serialized with the JSON type of whatever
        // getSubjectId returns rather than forced to a string.
        HashMap<String,Object> params = new HashMap<>();
        params.put("subjectId",userSubject.getSubjectId());
        params.put("courseName",courseName);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        HttpRequest.postBody(API.Course.SEARCH_CHAPTER, s,new HttpStringCallback() {

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();
            }

            @Override
            public void onSuccess(String result) {
                getView().netWork();
                getView().disLoading();
                try {
                    // The anonymous TypeToken subclass keeps the ArrayList<SearchChapter> type
                    // argument, which Gson needs because generic types are erased at runtime.
                    ListDataBean<SearchChapter> dataBean = new ListDataBean<SearchChapter>(result, new TypeToken<ArrayList<SearchChapter>>() {}.getType());
                    List<SearchChapter> object = dataBean.getObject();
                    getView().onSuccess(object);
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    // Only a ServerException reaches the user, as a toast; none of the three
                    // failures calls onSuccess or onFaild.
                    ToastUtils.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Exception e) {
                getView().onFaild();
                getView().disLoading();
            }
        });
    }


    @Override
    public void cancel() {

    }
}
