/*
 * Shows a finished quiz level as a read-only review list, with each question's stem, analysis and
 * a right or wrong mark on the A–D choices. Setup reads the current level from EmigratedManager in
 * initVariables, and later steps depend on that value. initView then shows the level number and
 * attaches the adapter, and loadDataWithP asks the presenter for that level's questions. The
 * presenter calls back into mView.updateQuestionObject, which appends the questions to the list
 * the adapter already holds and refreshes it. Time spent on the screen is measured between
 * onResume and onPause and posted to a statistics endpoint.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.Answer;
import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.app.expand.entities.QuestionBean;
import com.dorridor.primaryzsd.app.expand.entities.QuestionObjectBean;
import com.dorridor.primaryzsd.app.expand.p.AnsweredQuestionPresenter;
import com.dorridor.primaryzsd.app.expand.v.AnsweredQuestionView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.dialog.ExpandExitDialog;
import com.dorridor.primaryzsd.widgets.dialog.ExpandShowScoreDialog;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter type is fixed by the generic argument, and createPresenter wires it to the mView
 * callbacks below.
 */
public class HasAnsweredActivity extends MVPBaseActivity<AnsweredQuestionPresenter> {

    /**
     * The answer codes are index-aligned with mAnswerIds: code "1001" pairs with tv_A, and so on
     * through "1004" with tv_D, matching the branches in convert.
     */
    private final List<String> mAnswerStandard = CollectionUtil.newArrayList("1001", "1002", "1003", "1004");// A、B、C、D
    private final List<Integer> mAnswerIds = CollectionUtil.newArrayList(R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D);
    private LevelItemBean mLevelInfo;
    private List<Answer> mAnswers;
    private List<QuestionBean> mData;
    private CommonAdapter<QuestionBean> mAdapter;
    private ExpandExitDialog mExitDialog;
    private ExpandShowScoreDialog mExpandShowScoreDialog;
    private int[] mStars = {R.mipmap.home_icon_stars04, R.mipmap.home_icon_stars01, R.mipmap.home_icon_stars02, R.mipmap.home_icon_stars03};
    /**
     * 下一关卡ID
     */
    private long mNextPassId;
    private boolean mSubmitted;
    private ImageView mIvBack;

    /**
     * Callback surface the presenter drives; it mutates this activity's mData, mAnswers and
     * mNextPassId directly.
     */
    private AnsweredQuestionView mView = new AnsweredQuestionView() {
        @Override
        public void showLoading() {
            HasAnsweredActivity.this.showProgress(false, "正在提交...");
        }

        @Override
        public void hideLoading() {
            HasAnsweredActivity.this.hideProgress();
        }

        @Override
        public void updateQuestionObject(QuestionObjectBean data) {
            // Appends rather than replaces. mData is the same list object the adapter was built
            // with, so the rows appear after the notify below.
            HasAnsweredActivity.this.mData.addAll(data.getTi());
            mNextPassId = data.getNextPassId();
            int size = mData.size();
            // Builds one Answer per question in mData. The numeric id becomes a String through +
            // "", for example 42 becomes "42", and the user's stored choice code is copied
            // unchanged.
            for (int i = 0; i < size; i++) {
                Answer answer = new Answer();
                answer.setTiId(mData.get(i).getId() + "");
                answer.setUserAnswer(mData.get(i).getUserAnswer());
                mAnswers.add(answer);
            }

            // A full refresh is needed because the list was changed in place, not through the
            // adapter.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    @NonNull
    public AnsweredQuestionPresenter createPresenter() {
        // The presenter holds mView, so its results come back through the anonymous callbacks
        // above.
        return new AnsweredQuestionPresenter(mView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TimerUtil reports the elapsed period through this callback, which builds the statistics
        // request.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // The JSON body carries the current activity's id and the measured stayTime
                // period.
                String body = PostBodyUtil.getBodyEntity()
                        .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                        .put("stayTime", period)
                        .getJson();
                // Both callbacks are empty, so the outcome of the statistics post does not affect
                // the screen.
                HttpRequest.postBody(API.Statistics.STAY_ACTIVITY_DETAIL, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        });
    }

    @Override
    protected void loadDataWithP() {
        // With no current level there is nothing to load, so the screen closes and a toast tells
        // the user the level data could not be obtained.
        if (mLevelInfo == null) {
            finish();
            showShortToast("未能获取到关卡数据");
        } else {
            // The result arrives asynchronously through mView.updateQuestionObject.
            getPresenter().getQuestionList(mLevelInfo.getPassId());
        }
    }

    @Override
    protected void initVariables() {
        mData = new ArrayList<>();
        mAnswers = new ArrayList<>();
        // The adapter is given the mData reference itself, which is why later addAll calls on
        // mData become visible rows.
        mAdapter = new CommonAdapter<QuestionBean>(this, R.layout.item_question, mData) {

            @Override
            protected void convert(ViewHolder holder, QuestionBean respBean, int position) {
                TextImageNewView ivMixedView = holder.getView(R.id.tv_stem);
                // Numbering is 1-based, so position 0 with title "Sum" renders "1.Sum".
                String sourceText = position + 1 + "." + respBean.getTitle();
                ivMixedView.setSpanText(new HashMap<>(), sourceText);
                TextView tvPosition = holder.getView(R.id.tv_position);
                tvPosition.setText(String.valueOf("考题" + (position + 1)));
                View view = holder.getView(R.id.view_blank);
                // The spacer shows only under the last row. With 5 questions it is visible at
                // position 4 and gone for positions 0 to 3.
                view.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
                TextView answerA = (TextView) holder.getView(R.id.tv_A);
                TextView answerB = (TextView) holder.getView(R.id.tv_B);
                TextView answerC = (TextView) holder.getView(R.id.tv_C);
                TextView answerD = (TextView) holder.getView(R.id.tv_D);
                TextImageNewView answertv = (TextImageNewView) holder.getView(R.id.item_start_test_topic_answer);
                // In this review screen the analysis is always shown, so visibility is set
                // explicitly each time.
                answertv.setVisibility(View.VISIBLE);
                answertv.setSpanText(new HashMap<>(), respBean.getAnalyze());
                // All four choices are reset to their letter, normal colour and plain background
                // first. Recycled holders keep the marks of the question they showed before, and
                // without this reset stale marks would carry over.
                answerA.setText("A");
                answerB.setText("B");
                answerC.setText("C");
                answerD.setText("D");
                answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                answerA.setBackground(getResources().getDrawable(R.drawable.expand_answer_no));
                answerB.setBackground(getResources().getDrawable(R.drawable.expand_answer_no));
                answerC.setBackground(getResources().getDrawable(R.drawable.expand_answer_no));
                answerD.setBackground(getResources().getDrawable(R.drawable.expand_answer_no));
                // The correct code picks the choice that gets the right mark. The user's code then
                // marks one other choice wrong. For example, answer "1002" with user answer "1004"
                // marks B right and D wrong. If the user chose correctly, or their code is none of
                // the four, only the right mark appears. getAnswer() must be non-null, since
                // equals is called on it.
                if (respBean.getAnswer().equals("1001")) {
                    answerA.setText("");
                    answerA.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    if (respBean.getAnswer().equals(respBean.getUserAnswer())) {
                        answerA.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    } else if (respBean.getUserAnswer().equals("1002")) {
                        answerB.setText("");
                        answerB.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1003")) {
                        answerC.setText("");
                        answerC.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1004")) {
                        answerD.setText("");
                        answerD.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    }
                } else if (respBean.getAnswer().equals("1002")) {
                    answerB.setText("");
                    answerB.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    if (respBean.getAnswer().equals(respBean.getUserAnswer())) {
                        answerB.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    } else if (respBean.getUserAnswer().equals("1001")) {
                        answerA.setText("");
                        answerA.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1003")) {
                        answerC.setText("");
                        answerC.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1004")) {
                        answerD.setText("");
                        answerD.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    }
                } else if (respBean.getAnswer().equals("1003")) {
                    answerC.setText("");
                    answerC.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    if (respBean.getAnswer().equals(respBean.getUserAnswer())) {
                        answerC.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    } else if (respBean.getUserAnswer().equals("1001")) {
                        answerA.setText("");
                        answerA.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1002")) {
                        answerB.setText("");
                        answerB.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1004")) {
                        answerD.setText("");
                        answerD.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    }
                } else if (respBean.getAnswer().equals("1004")) {
                    answerD.setText("");
                    answerD.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    if (respBean.getAnswer().equals(respBean.getUserAnswer())) {
                        answerD.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                    } else if (respBean.getUserAnswer().equals("1001")) {
                        answerA.setText("");
                        answerA.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1002")) {
                        answerB.setText("");
                        answerB.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    } else if (respBean.getUserAnswer().equals("1003")) {
                        answerC.setText("");
                        answerC.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                    }
                }
            }
        };
        // Read here because initView and loadDataWithP both use mLevelInfo.
        mLevelInfo = EmigratedManager.getIns().getCurrentLevel();

    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_answered);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Shows the level's order number, for example torder 3 gives the title for level 3. This
        // needs mLevelInfo to be set by initVariables beforehand.
        tvTitle.setText("第" + mLevelInfo.getTorder() + "关");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Vertical, not reversed: questions run top to bottom in mData order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mIvBack = (ImageView) this.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HasAnsweredActivity.this.finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the score dialog when one exists, so it is not left showing over a destroyed
        // activity.
        if (mExpandShowScoreDialog != null) {
            mExpandShowScoreDialog.dismiss();
        }
    }


}
