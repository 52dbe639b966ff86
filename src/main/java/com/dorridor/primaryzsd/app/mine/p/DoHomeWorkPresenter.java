/*
 * Loads the homework list with one POST that has no body and passes the list of DataBean entries
 * to the view. Each of the three handled outcomes (no network, success, error) hides the loading
 * indicator. The no-network and success paths also set the view's network flag either way. Parse
 * and login failures are only printed, while server failures also show their message.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.mine.entities.DoHomeWork;
import com.dorridor.primaryzsd.app.mine.v.DoHomeWorkView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.List;

/**
 * 描述： 做作业--Presenter
 */

public class DoHomeWorkPresenter extends MVPBasePresenter<DoHomeWorkView> {
    private static final String TAG = DoHomeWorkPresenter.class.getSimpleName();

    public DoHomeWorkPresenter(@NonNull DoHomeWorkView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * The spinner shown here is cleared in every callback below.
     */
    public void loadData() {
        getView().showLoading();
        HttpRequest.postBody(API.Mine.HOME_WORK_LIST,
                null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                getView().disLoading();
                getView().noNetWork();
            }

            @Override
            public void onSuccess(String result) {
                // The spinner is hidden and the network flag restored before parsing, so a failed
                // parse leaves neither set.
                getView().disLoading();
                getView().netWork();
                try {
                    ObjectDataBean<DoHomeWork> objectDataBean =
                            new ObjectDataBean<>(result, DoHomeWork.class);
                    DoHomeWork doHomeWork = objectDataBean.getObject();
                    List<DoHomeWork.DataBean> data = doHomeWork.getData();
                    getView().onSuccess(data);
                } catch (JsonException e) {
                    // Parse and logged-in-elsewhere failures are silent to the user; only the
                    // server branch below shows a toast.
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // A request error only hides the spinner.
                getView().disLoading();
            }
        });
    }
}
