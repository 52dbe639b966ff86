/*
 * Loads one page of the pass list for the current activity and sends the result to the view in one
 * of three ways. Pages with entries go to loadListPass with the whole PassListBean, pages with no
 * entries go to noData, and any failure goes to loadNUllPass.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.PassListBean;
import com.dorridor.primaryzsd.app.expand.v.NewShutView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.List;

public class NewShutPresenter extends MVPBasePresenter<NewShutView> {
    public NewShutPresenter(@NonNull NewShutView view) {
        super(view);
    }

    /**
     * The page number is put into the body unchanged. The activity id comes from EmigratedManager,
     * which must already hold an activity.
     */
    public void loadDataList(final int page) {
        String url = API.Expand.passList;
        String bodyEntity = PostBodyUtil.getBodyEntity()
                .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                .put("page", page)
                .getJson();
        HttpRequest.postBody(url, bodyEntity, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<PassListBean> dataBean = new ObjectDataBean<>(result, PassListBean.class);
                    PassListBean object = dataBean.getObject();
                    List<PassListBean.PassInfoBean> passInfo = object.getPassInfo();
                    // The whole bean is handed to the view, not only passInfo. An empty list goes
                    // to noData, which is kept apart from loadNUllPass, the call the failure paths
                    // use.
                    if (passInfo.size() != 0) {
                        getView().loadListPass(object);
                    } else {
                        getView().noData();

                    }
                } catch (JsonException e) {
                    // Parse, login and server errors and network failures end the load
                    // through loadNUllPass, so the view leaves its loading state.
                    e.printStackTrace();
                    getView().loadNUllPass();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    getView().loadNUllPass();
                } catch (ServerException e) {
                    e.printStackTrace();
                    getView().loadNUllPass();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().loadNUllPass();
            }
        });
    }

    @Override
    public void cancel() {

    }

}
