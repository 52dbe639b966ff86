/*
 * Callbacks MyQuestionPresenter uses to toggle loading, finish refresh, replace or append a page
 * of the user's questions, and read the page number.
 */
package com.dorridor.primaryzsd.app.main.v;

import com.dorridor.primaryzsd.app.main.entities.MyQuestion;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface MyQuestionView extends MVPBaseView {

    void showLoading();

    void hideLoading();

    void finishRefreshOrLoad();

    void loadMoredataQuestion(List<MyQuestion> myQuestions);

    void updataQuestion(List<MyQuestion> myQuestions);

    String getPageNum();
}
