/*
 * View contract for QuestionCenterPresenter. Loading display is inherited, and the rest covers
 * paging, list updates and question submission.
 */
package com.dorridor.primaryzsd.app.main.v;

import com.dorridor.primaryzsd.app.main.entities.QaCoupleBean;
import com.dorridor.primaryzsd.app.main.entities.QaMessage;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

import java.util.List;

public interface QuestionCenterView extends MVPBaseProgressView {
    String TAG = QuestionCenterView.class.getSimpleName();

    void finishRefreshOrLoad();

    String getPageNum();

    void updataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList);

    void loadMoredataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList);

    void onSendQuestionSuccess();

    void junmpAcitivity();

    /**
     * Chooses both endpoint and parser in QuestionCenterPresenter.getQaList: true for answered
     * questions, false for unanswered ones.
     */
    boolean hasAnswer();

    void onUpdateMessage(List<QaMessage> qaMessages);

    void onLoadMoreMessage(List<QaMessage> qaMessages);
}
