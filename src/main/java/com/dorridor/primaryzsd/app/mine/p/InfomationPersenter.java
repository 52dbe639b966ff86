/*
 * Reads the unread homework and unread message counts from the homework-list endpoint that
 * DoHomeWorkPresenter also uses, and ignores the list inside the response. One POST with no body
 * is sent. On success both counts go to the view, homework first. No loading indicator is shown,
 * and failures other than server errors stay silent.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.mine.entities.DoHomeWork;
import com.dorridor.primaryzsd.app.mine.v.InfomationView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

/**
 * 描述： 利用做作业接口获取未读信息--Presenter
 */

public class InfomationPersenter extends MVPBasePresenter<InfomationView> implements MVPBaseView{
    private static final String TAG = InfomationPersenter.class.getSimpleName();

    public InfomationPersenter(@NonNull InfomationView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * Both counts come from a single parsed DoHomeWork object, so one request updates both badges.
     */
    public void loadData() {
        HttpRequest.postBody(API.Mine.HOME_WORK_LIST,
                null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<DoHomeWork> objectDataBean =
                            new ObjectDataBean<>(result, DoHomeWork.class);
                    DoHomeWork doHomeWork = objectDataBean.getObject();
                    int unReadHomeWork = doHomeWork.getUnReadHomeWork();
                    int unReadMsg = doHomeWork.getUnReadMsg();
                    // Neither view method is called if parsing throws, because both calls sit
                    // after getObject inside the try.
                    getView().unReadHomeWork(unReadHomeWork);
                    getView().unReadMsg(unReadMsg);
                } catch (JsonException e) {
                    // Parse and logged-in-elsewhere failures are only printed, while a server
                    // failure also shows its message.
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(e.getMessage());
                }
            }

            // On a request error the view receives no counts.
            @Override
            public void onError(Exception e) {
            }
        });
    }
}
