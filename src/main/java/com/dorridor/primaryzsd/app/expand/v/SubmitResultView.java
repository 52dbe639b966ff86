/*
 * View contract that supplies the paper id for a request and receives an ObjectDataBean wrapping
 * an AnswerListBean, or failure, loading and network callbacks.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.AnswerListBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface SubmitResultView extends MVPBaseView{

    String getPaperId();
    void onSuccess(ObjectDataBean<AnswerListBean> bean);

    void onFaild();

    void showLoading();

    void disLoading();

    void noNetWork();

    void netWork();

}
