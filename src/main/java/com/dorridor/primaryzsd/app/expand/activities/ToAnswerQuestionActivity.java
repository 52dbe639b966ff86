/*
 * Runs one timed quiz level. It reads the current level from EmigratedManager, asks the presenter
 * for its questions, and lists them in a RecyclerView. Each choice is stored in mAnswers, which
 * runs parallel to mData. Answers are submitted from the submit button, when the countdown ends,
 * or from the exit dialog. The presenter then calls back through mView, which either records the
 * score and closes, or shows a score dialog leading to the ranking, the next level or back.
 * initView uses mAdapter and mLevelInfo, so initVariables must have set them before it runs.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.Answer;
import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.app.expand.entities.QuestionBean;
import com.dorridor.primaryzsd.app.expand.entities.QuestionObjectBean;
import com.dorridor.primaryzsd.app.expand.p.ToAnswerQuestionPresenter;
import com.dorridor.primaryzsd.app.expand.v.ToAnswerQuestionView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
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
 * 答题
 */
public class ToAnswerQuestionActivity extends MVPBaseActivity<ToAnswerQuestionPresenter> {

    /**
     * 匹配答案的数据
     */
    private final List<String> mAnswerStandard = CollectionUtil.newArrayList("1001", "1002", "1003", "1004");
    /**
     * 匹配答案和视图的数据
     */
    private final List<Integer> mAnswerIds = CollectionUtil.newArrayList(R.id.tv_A, R.id.tv_B,
            R.id.tv_C, R.id.tv_D);
    /**
     * 考题数据
     */
    private List<QuestionBean> mData;
    /**
     * 考题答案
     */
    private List<Answer> mAnswers;
    /**
     * Binds rows of mData but reads mAnswers by the same position, so both lists must stay the
     * same length and order, or binding indexes past the end of mAnswers.
     */
    private CommonAdapter<QuestionBean> mAdapter;
    /**
     * Started only once questions arrive, and set to null in onDestroy after being stopped.
     */
    private CountdownView mCountdownView;
    /**
     * 是否已交卷
     */
    private boolean mSubmitted;
    /**
     * 是否超时
     */
    private boolean mTimeOut;
    /**
     * 关卡数据
     */
    private LevelItemBean mLevelInfo;
    /**
     * 下一关ID
     */
    private long mNextPassId;

    /**
     * Made visible in updateQuestionObject once the questions have loaded.
     */
    private FrameLayout mFlContainer;
    private ImageView mIvBack;
    /**
     * One reference shared by the submit-confirmation dialog and both back dialogs; each opening
     * replaces it, and onGetScoreAndExit dismisses whichever is current.
     */
    private ExpandExitDialog mExitDialog;
    /**
     * Created in onGetScore and dismissed in onDestroy if one was shown.
     */
    private ExpandShowScoreDialog mExpandShowScoreDialog;
    /**
     * 星星图标集合
     */
    private int[] mStars = {R.mipmap.home_icon_stars04, R.mipmap.home_icon_stars01, R.mipmap.home_icon_stars02, R.mipmap.home_icon_stars03};
    /**
     * 本次答题最长时间，单位为毫秒（ms）,3分钟
     */
    private int mCountdownMax = 3 * 60 * 1000;

    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with TimerUtil.onPause below, which reports the stay period measured between the
        // two calls.
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The callback receives the measured period and posts it as stayTime together with the
        // current activity id.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String body = PostBodyUtil.getBodyEntity().put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                        .put("stayTime", period)
                        .getJson();
                // Both callbacks are empty, so a failed statistics post is silently ignored and
                // does not affect the quiz.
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

    /**
     * View实现，注意此处逻辑维护
     */
    private ToAnswerQuestionView mView = new ToAnswerQuestionView() {
        @Override
        public void showLoading() {
            showProgress(false, "正在提交...");
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void updateQuestionObject(QuestionObjectBean data) {
            // The new questions are appended to mData, the list the adapter was built on, so
            // notifyDataSetChanged below is enough to show them.
            mData.addAll(data.getTi());
            mNextPassId = data.getNextPassId();
            int size = mData.size();
            // Builds one Answer per question, tied by question id, so mAnswers.get(position)
            // matches mData.get(position).
            for (int i = 0; i < size; i++) {
                Answer answer = new Answer();
                answer.setTiId("" + mData.get(i).getId());
                // "1000" matches none of mAnswerStandard, so indexOf gives -1 and no option is
                // highlighted; getUnAnswered counts this code as unanswered.
                answer.setUserAnswer("1000");
                mAnswers.add(answer);
            }

            // 更新页面
            mAdapter.notifyDataSetChanged();
            // The three-minute limit starts only after the questions are on screen, not when the
            // activity opens.
            mCountdownView.start(mCountdownMax);
            mFlContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSubmitSuccess(Integer allscore) {

        }

        @Override
        public void onGetScoreAndExit(Integer allscore) {

            // Closes the exit dialog whose button led to this submission, if one exists.
            if (mExitDialog != null) {
                mExitDialog.dismiss();
            }

            EmigratedManager ins = EmigratedManager.getIns();
            // Stores progress for this level's torder before the activity closes without showing a
            // score dialog.
            ins.setMaxPass(mLevelInfo.getTorder());
            mSubmitted = true;
            ins.setScore(mLevelInfo.getTorder(), allscore);

            finish();
        }

        @Override
        public void onGetScore(final Integer allscore) {
            // Set before notifyDataSetChanged so convert paints each chosen option as right or
            // wrong.
            mSubmitted = true;
            mAdapter.notifyDataSetChanged();
            // Pausing stops the countdown, so its end listener cannot submit a second time while
            // the score dialog is open.
            mCountdownView.pause();

            mExpandShowScoreDialog = new ExpandShowScoreDialog(ToAnswerQuestionActivity.this, R.style.ConfirmDialog);
            // Not cancelable, so the dialog closes only through its two buttons, and each of them
            // finishes this activity.
            mExpandShowScoreDialog.setCancelable(false);
            mExpandShowScoreDialog.show();
            final TextView tvCheck = (TextView) mExpandShowScoreDialog.findViewById(R.id.tv_check_rank);
            final TextView tvNext = (TextView) mExpandShowScoreDialog.findViewById(R.id.tv_next_level);

            // 额外参数
            EmigratedManager ins = EmigratedManager.getIns();
            ins.setMaxPass(mLevelInfo.getTorder());
            ins.setScore(mLevelInfo.getTorder(), allscore);
            Integer passOpenNum = ins.getPassOpenNum();
            // 通关
            if (ins.getActivityItemBean().getPassAllNum() == 300) {
                tvCheck.setText("返回");
                TextView tvTip = (TextView) mExpandShowScoreDialog.findViewById(R.id.tv_tip_score);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("恭喜你已经通关了！");
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is hidden here; onDestroy dismisses it once finish takes
                        // effect.
                        mExpandShowScoreDialog.hide();
                        finish();
                    }
                });

                tvNext.setText("查看排行榜");
                tvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mExpandShowScoreDialog.hide();
                        startActivity(RankingActivity.class);
                        finish();
                    }
                });

            } else {
                // 通过并且可以去下一关
                if (passOpenNum > mLevelInfo.getTorder()) {
                    tvCheck.setText("查看排行榜");
                    mExpandShowScoreDialog.findViewById(R.id.tv_tip_score).setVisibility(View.GONE);
                    tvCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExpandShowScoreDialog.hide();
                            startActivity(RankingActivity.class);
                            finish();
                        }
                    });

                    tvNext.setText("进入下一关");
                    tvNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMEvent.event(UMConstant.event_expand_next);
                            // Builds a minimal level holding only the next torder and the pass id
                            // that came with this level's questions; the new activity reads it
                            // back through getCurrentLevel in initVariables.
                            LevelItemBean bean = new LevelItemBean();
                            bean.setTorder(mLevelInfo.getTorder() + 1);
                            bean.setPassId(mNextPassId);
                            EmigratedManager.getIns().setCurrentLevel(bean);

                            mExpandShowScoreDialog.hide();
                            // Starts a fresh instance for the next level and finishes this one, so
                            // the two quiz screens never stay stacked.
                            startActivity(ToAnswerQuestionActivity.class);
                            finish();
                        }
                    });

                    // 通过并且不能到下一关了
                } else {
                    tvCheck.setText("返回");
                    mExpandShowScoreDialog.findViewById(R.id.tv_tip_score).setVisibility(View.VISIBLE);
                    tvCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExpandShowScoreDialog.hide();
                            finish();
                        }
                    });

                    tvNext.setText("查看排行榜");
                    tvNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExpandShowScoreDialog.hide();
                            startActivity(RankingActivity.class);
                            finish();
                        }
                    });
                }
            }

            // 分数
            TextView tvScore = (TextView) mExpandShowScoreDialog.findViewById(R.id.tv_score);
            SpannableString content = new SpannableString("本次闯关得分" + allscore + "分");
            // Index 6 is the first character after the six-character prefix, and the span covers
            // every digit of the score. For a score of 85 it colors 85.
            content.setSpan(new ForegroundColorSpan(Color.rgb(72, 192, 0)), 6, 6 + String.valueOf(allscore).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScore.setText(content);

            // 多元化表扬
            ImageView ivScore = (ImageView) mExpandShowScoreDialog.findViewById(R.id.iv_score);
            // The image is chosen by score modulo 4: a score of 85 gives index 1 (stars01), and 80
            // gives index 0 (stars04).
            ivScore.setImageResource(mStars[allscore % 4]);
        }

        @Override
        public void onSubmitError() {
            // A failed submission just closes the screen.
            finish();
        }
    };


    @NonNull
    @Override
    public ToAnswerQuestionPresenter createPresenter() {
        // The presenter reports back only through the anonymous mView above.
        return new ToAnswerQuestionPresenter(mView);
    }

    @Override
    protected void loadDataWithP() {
        // Without a level there is nothing to request, so the screen closes with a toast and no
        // network call is made.
        if (mLevelInfo == null) {
            finish();
            showShortToast("未能获取到关卡数据");
        } else {
            getPresenter().getQuestionList(mLevelInfo.getPassId());
        }
    }

    @Override
    protected void initVariables() {
        mData = new ArrayList<>();
        mAnswers = new ArrayList<>();
        mAdapter = new CommonAdapter<QuestionBean>(this, R.layout.item_question, mData) {
            @Override
            protected void convert(ViewHolder holder, QuestionBean questionBean, int position) {
                // 题干
                TextImageNewView ivMixedView = holder.getView(R.id.tv_stem);
                // Numbering is 1-based: position 0 with title "x" yields "1.x". An empty map is
                // passed as the span data.
                String sourceText = position + 1 + "." + questionBean.getTitle();
                ivMixedView.setSpanText(new HashMap(), sourceText);

                // 标号
                TextView tvPosition = holder.getView(R.id.tv_position);
                tvPosition.setText(String.valueOf("考题" + (position + 1)));

                // 是否显示空白View，用于占位
                View view = holder.getView(R.id.view_blank);
                // Only the last row shows the blank spacer view.
                view.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
                // 答案
                int length = mAnswerIds.size();
                // Option views and answer codes are matched by index: tv_A with "1001", tv_B with
                // "1002", tv_C with "1003", tv_D with "1004".
                for (int i = 0; i < length; i++) {
                    Integer viewId = mAnswerIds.get(i);
                    TextView tvAnswer = holder.getView(viewId);
                    // Every bind resets the text color, bold and background, because holders are
                    // recycled and may still carry the highlight from another position.
                    tvAnswer.setTextColor(getResources().getColor(R.color.black));
                    tvAnswer.getPaint().setFakeBoldText(false);
                    tvAnswer.setBackgroundResource(R.drawable.expand_answer_no);

                    // 返回答案集合里面存在当前的UserAnswer，也就是被选中了的
                    if (i == (mAnswerStandard.indexOf(mAnswers.get(position).getUserAnswer()))) {
                        tvAnswer.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvAnswer.getPaint().setFakeBoldText(true);

                        // After submission only the chosen option gets a right or wrong
                        // background, by comparing its code with questionBean.getAnswer();
                        // unchosen options keep the plain background.
                        if (mSubmitted) {
                            if (mAnswers.get(position).getUserAnswer().equals(questionBean.getAnswer())) {
                                tvAnswer.setBackgroundResource(R.mipmap.making_icon_answer_right);
                            } else {
                                tvAnswer.setBackgroundResource(R.mipmap.making_icon_answer_error);
                            }
                        }
                    }

                    // A new listener is attached on every bind so that it carries the position
                    // currently shown by this recycled holder.
                    tvAnswer.setOnClickListener(new OnAnswerClickListener(position));
                }
            }
        };

        // 关卡数据
        mLevelInfo = EmigratedManager.getIns().getCurrentLevel();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_to_answer);

        // 标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // mLevelInfo may be null here; loadDataWithP then finishes the activity, but the title
        // must not be read from it.
        if (mLevelInfo != null) {
            tvTitle.setText("第" + mLevelInfo.getTorder() + "关");
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // 计时器
        mCountdownView = (CountdownView) findViewById(R.id.count_down_view);
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Setting mTimeOut makes OnAnswerClickListener refuse further changes before the
                // automatic submission starts.
                mTimeOut = true;
                showShortToast(R.string.time_out);

                getPresenter().submitAnswers(mAnswers, mLevelInfo.getPassId(), false);
            }
        });

        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);


        setOnClickSolveShake(findViewById(R.id.btn_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unanswered questions the user must confirm first; with none, submission
                // starts at once.
                if (getUnAnswered() != 0) {
                    mExitDialog = new ExpandExitDialog(ToAnswerQuestionActivity.this, R.style.ConfirmDialog);
                    mExitDialog.show();
                    TextView tvCancel = (TextView) mExitDialog.findViewById(R.id.tv_cancel);
                    TextView tvTitle = (TextView) mExitDialog.findViewById(R.id.tv_title);
                    tvTitle.setText("还有" + getUnAnswered() + "道题没有答完呢，确定交卷吗？");
                    // In this dialog tv_cancel is relabelled to confirm submission, while
                    // tv_confirm only closes the dialog.
                    tvCancel.setText("确定提交");
                    mExitDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().submitAnswers(mAnswers, mLevelInfo.getPassId(), false);
                        }
                    });

                    // Dismissing returns to the quiz with the timer still running.
                    mExitDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExitDialog.dismiss();
                        }
                    });

                } else {
                    UMEvent.event(UMConstant.event_expand_submit);
                    getPresenter().submitAnswers(mAnswers, mLevelInfo.getPassId(), false);
                }
            }
        });

        // 返回
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_expand_back);
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the toolbar icon both go through back(), so both get the same exit
        // dialog.
        back();
    }

    /**
     * 退出提示
     */
    private void back() {
        //数据未不加载成功，无需向服务器提交数据，直接退出
        if (mData.size() == 0) {
            // Nothing has loaded and there is nothing to submit, so the inherited back handling
            // runs without a dialog.
            super.onBackPressed();
            return;
        }

        // Offline: tv_cancel closes the quiz without submitting anything, and tv_confirm,
        // relabelled "继续等待", keeps the user on the quiz.
        if (!NetworkUtils.isConnected()) {
            // 没有网络
            mExitDialog = new ExpandExitDialog(this, R.style.ConfirmDialog);
            mExitDialog.show();
            mExitDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            mExitDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExitDialog.dismiss();
                    finish();
                }
            });

            TextView tvConfirm = (TextView) mExitDialog.findViewById(R.id.tv_confirm);
            tvConfirm.setText("继续等待");
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExitDialog.dismiss();
                }
            });

        } else {
            mExitDialog = new ExpandExitDialog(this, R.style.ConfirmDialog);
            mExitDialog.show();
            mExitDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only submitAnswers call that passes true as its third argument.
                    getPresenter().submitAnswers(mAnswers, mLevelInfo.getPassId(), true);
                }
            });

            mExitDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExitDialog.dismiss();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped before the view reference is dropped.
        mCountdownView.stop();
        mCountdownView = null;

        if (mExpandShowScoreDialog != null) {
            mExpandShowScoreDialog.dismiss();
        }
    }

    /**
     * 获得未完成的题目数量
     */
    private int getUnAnswered() {
        // Walks mAnswers and counts entries still holding "1000"; an empty list returns 0.
        int size = mAnswers.size();
        int unAnswered = 0;

        for (int i = 0; i < size; i++) {
            if (mAnswers.get(i).getUserAnswer().equals("1000")) {
                unAnswered++;
            }
        }

        return unAnswered;
    }

    /**
     * 答案被选择的监听
     */
    class OnAnswerClickListener implements View.OnClickListener {
        /**
         * The adapter position captured at bind time, used to find the Answer to change.
         */
        private int position;

        public OnAnswerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the timeout flag blocks edits.
            if (mTimeOut) {
                showShortToast("答题时间到，不能再修改答案");
                return;
            }

            Answer answer = mAnswers.get(position);
            // Maps the clicked view id to its code by shared index, so tv_B gives index 1 and code
            // "1002", then rebinds all rows so the highlight moves.
            answer.setUserAnswer(mAnswerStandard.get(mAnswerIds.indexOf(v.getId())));
            mAdapter.notifyDataSetChanged();
        }
    }
}
