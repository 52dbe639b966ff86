/*
 * Loads one page of system messages for the SystemMessagesView. It shows a loading state, builds
 * the URL from the view's current page number, and maps each callback to view updates: no network,
 * a parsed list, a login conflict toast, or failed(). The page number is read from the view every
 * time loadData runs, so paging depends on the view changing it between calls.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.mine.entities.SystemMessages;
import com.dorridor.primaryzsd.app.mine.v.SystemMessagesView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagesPresenter extends MVPBasePresenter<SystemMessagesView> {

    private static final String  TAG = SystemMessagesPresenter.class.getSimpleName();

    public SystemMessagesPresenter(@NonNull SystemMessagesView view) {
        super(view);
    }

    public void loadData() {
        getView().showLoading();
        // The page number is concatenated straight onto the endpoint string, so page 3 requests
        // the SYSTEMINFOMATION value followed by "3".
        HttpRequest.get(API.Mine.SYSTEMINFOMATION + getView().getPageNum(), null,
                new HttpStringCallback() {
                    // With no network, the loader is hidden and the view switches to its
                    // no-network state rather than getting failed().
                    @Override public void onNoNetWork() {
                        super.onNoNetWork();
                        getView().disLoading();
                        getView().NoNetWork();
                    }

                    @Override public void onSuccess(String result) {
                        // netWork() and disLoading() run on every response before parsing, even
                        // one that later fails to parse.
                        getView().netWork();
                        getView().disLoading();
                        try {
                            ListDataBean<SystemMessages> listDataBean = new ListDataBean<>(result,
                                    new TypeToken<ArrayList<SystemMessages>>() {
                                    }.getType());
                            List<SystemMessages> object = listDataBean.getObject();
                            getView().onSuccess(object);

                        } catch (JsonException e) {
                            e.printStackTrace();
                            getView().failed();
                        } catch (AnotherOneLoginException e) {
                            e.printStackTrace();
                            // Only the login conflict is shown to the user here; other failures
                            // are logged and reported to the view through failed().
                            ToastUtil.showShortToast(e.getMessage());
                        } catch (ServerException e) {
                            e.printStackTrace();
                            getView().failed();
                        }
                    }

                    // A transport error hides the loader and reports failed(), the same view path
                    // as a parse or server error.
                    @Override public void onError(Exception e) {
                        getView().disLoading();
                        getView().failed();
                    }
                });
    }

    @Override public void cancel() {

    }
}
