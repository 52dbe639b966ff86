/*
 * View contract driven by AnswerMyQuestionPresenter: loading and refresh controls, replacing or
 * appending a page of answers, and the page number to request.
 */
package com.dorridor.primaryzsd.app.main.v;

import com.dorridor.primaryzsd.app.main.entities.AnswerMyQuestion;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface AnswerMyQuestionView extends MVPBaseView {

    void showLoading();

    void hideLoading();

    void finishRefreshOrLoad();

    void loadMoredataQuestion(List<AnswerMyQuestion> myQuestions);

    void updataQuestion(List<AnswerMyQuestion> myQuestions);

    String getPageNum();
}
