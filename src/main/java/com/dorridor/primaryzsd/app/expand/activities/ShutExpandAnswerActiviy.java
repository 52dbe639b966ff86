/*
 * Shows the questions of the current level as a scrolling list of A–D choice cards, and lets the
 * user answer them, submit them and then review them. The string flag, taken from the launch
 * extras, selects answering ("0") or reviewing ("1"). The adapter's convert reads flag on every
 * bind, so a mode change takes effect through notifyDataSetChanged. Questions arrive from
 * ToAnswerQuestionPresenter through the mView callbacks; each tap writes the choice into its
 * QuestionBean and into answerMap, and getMyAnswer turns these into the submission. A successful
 * submit switches flag to "1", stores progress in EmigratedManager and redraws the list as a
 * marked answer sheet, while the floating commit button can also be dragged around the screen.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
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
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShutExpandAnswerActiviy extends MVPBaseActivity<ToAnswerQuestionPresenter> {


    /**
     * Floating button whose image and click meaning follow flag: in answering mode it submits, and
     * in review mode it shows or hides every analysis.
     */
    private ImageView ivCommit;
    /**
     * Read by convert, the commit click, onBackPressed and the back button, and only "0" and "1"
     * are tested. Any other value acts as answering for the buttons but matches neither branch in
     * convert.
     */
    private String flag = "0";//0做题型  1看答案模式
    /**
     * In review mode, true makes every bound card show its analysis under the "收起答案" label. The
     * commit button toggles it, and it has no effect while flag is "0".
     */
    private boolean showflag = true;//是否需要显示  用于看答案用
    private ImageView mIvBack;
    /**
     * Window size, read at each ACTION_DOWN, is used as the bounds that keep the dragged button on
     * screen.
     */
    private int screenWidth;
    private int screenHeight;
    private int btnHeight;// 按钮高度
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps pointing at the same list.
     */
    private List<QuestionBean> mData;
    private CommonAdapter<QuestionBean> mAdapter;
    /**
     * Answered questions keyed by adapter position. A repeated tap on the same card overwrites its
     * entry, and any position missing at submit time is sent as unanswered (1000).
     */
    private HashMap<Integer, QuestionBean> answerMap = new HashMap<>();
    /**
     * Reused submission list, filled by getMyAnswer.
     */
    private ArrayList<QuestionBean> myAnswerRespBeanList = new ArrayList<>();
    /**
     * backAlertDialog is recreated on each exitDialog call, while commmitDialog is built once in
     * initView.
     */
    private AlertDialog backAlertDialog;
    private AlertDialog commmitDialog;
    /**
     * Current level taken from EmigratedManager. Its passId selects the questions and the
     * submission, and its torder gives the title and the slot updated after submit.
     */
    private LevelItemBean mLevelInfo;
    private boolean mSubmitted; //本练习是否已提交
    /**
     * lastX/lastY hold the raw touch point of the previous drag event, so each ACTION_MOVE shifts
     * the button only by the step since then. lastX2/lastY2 keep the ACTION_DOWN point so the
     * whole gesture can be measured on release.
     */
    int lastX, lastY;
    int lastX2, lastY2;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TimerUtil.onPause below, which hands a period to the PostPeriod callback.
        TimerUtil.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback, when given a period, posts it with the current activity's id to the
        // statistics endpoint. The response and any error are ignored, so a failed report is
        // simply dropped.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {

                // activityId is read through EmigratedManager's current activity item at the
                // moment request is called, not when the activity started.
                String body = PostBodyUtil.getBodyEntity()
                        .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                        .put("stayTime", period)
                        .getJson();

                HttpRequest.postBody(API.Statistics.STAY_ACTIVITY_DETAIL, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception e) {
                        //不处理
                    }
                });
            }
        });
    }

    /**
     * View side of the presenter contract; each callback runs activity code such as progress
     * display, list refresh and the switch to review mode.
     */
    private ToAnswerQuestionView mView = new ToAnswerQuestionView() {
        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void updateQuestionObject(QuestionObjectBean bean) {
            // Fills the existing list rather than assigning a new one, so mAdapter, which was
            // built on mData, sees the new questions. notifyDataSetChanged then redraws every
            // card.
            mData.clear();
            mData.addAll(bean.getTi());
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSubmitSuccess(Integer allscore) {
            // Setting "1" before the refresh makes every card rebind in review mode: the choices
            // lose their listeners and show right and wrong marks. showflag keeps its value, so
            // analyses open if it is still true.
            flag = "1";
            ivCommit.setImageResource(R.mipmap.examination_btn_stop);//交卷完成之后为停止按钮
            mAdapter.notifyDataSetChanged();//交卷完成之后进入看答案模式进行刷新数据

            // Stores this level's torder through setMaxPass, and stores allscore through setScore
            // under the same torder.
            EmigratedManager ins = EmigratedManager.getIns();
            ins.setMaxPass(mLevelInfo.getTorder());
            ins.setScore(mLevelInfo.getTorder(), allscore);
        }

        @Override
        public void onSubmitError() {

        }

        @Override
        public void onGetScore(Integer allscore) {

        }

        @Override
        public void onGetScoreAndExit(Integer allscore) {

        }

    };


    @NonNull
    @Override
    public ToAnswerQuestionPresenter createPresenter() {
        // The presenter is given mView, so its results come back through the callbacks above.
        return new ToAnswerQuestionPresenter(mView);
    }

    @Override
    protected void loadDataWithP() {
        // With no level there is nothing to request, so the activity finishes and shows a toast
        // instead of calling the presenter.
        if (null == mLevelInfo) {
            finish();
            showShortToast("未能获取到关卡数据");
        } else {
            // Questions are requested by passId, and the result arrives in updateQuestionObject.
            getPresenter().getQuestionList(mLevelInfo.getPassId());
        }
    }


    @Override
    protected void initVariables() {
        // mData must exist before the adapter is built, since the adapter is handed this list.
        mData = new ArrayList<>();
        // Binds one question card per position. Rows are recycled, so each bind resets colours,
        // backgrounds, texts and listeners from the bean and the mode, not from what the view
        // showed before.
        mAdapter = new CommonAdapter<QuestionBean>(this, R.layout.item_shut_test, mData) {
            @Override
            protected void convert(ViewHolder holder, final QuestionBean questionBean, final int position) {

                TextImageNewView ivMixedView = (TextImageNewView) holder.getView(R.id.item_start_test_topic_content);
                // The number is position + 1, so the first card reads "1." and "考题1".
                String sourceText = (position + 1) + "." + questionBean.getTitle();
                ivMixedView.setSpanText(new HashMap<>(), sourceText);
                TextView tvPosition = (TextView) holder.getView(R.id.tv_position);
                tvPosition.setText(String.valueOf("考题" + (position + 1)));
                final TextView answerA = (TextView) holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = (TextView) holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = (TextView) holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = (TextView) holder.getView(R.id.item_starttext_answerD);
                final TextImageNewView answertv = (TextImageNewView) holder.getView(R.id.item_start_test_topic_answer);
                final LinearLayout linerVideoOrAnswer = (LinearLayout) holder.getView(R.id.item_start_test_topic_show_answer);
                final TextView tvShowAnswer = (TextView) holder.getView(R.id.item_start_test_topic_tv_show_answer);
                final TextView showVideo = (TextView) holder.getView(R.id.item_start_test_topic_tv_video);
                // The analysis text is always bound; only its visibility changes below.
                String answerSourceText = questionBean.getAnalyze();
                answertv.setSpanText(new HashMap<>(), answerSourceText);
                // Analysis visibility first follows the bean's showFlag, where true means visible.
                // In review mode showflag then overrides it, and the visible case also sets
                // showFlag to false so the next tap on the label hides the analysis.
                LinearLayout linerChoose = (LinearLayout) holder.getView(R.id.item_start_test_topic_answer_choose);
                //上面控件加载完，初始化数据
                if (questionBean.isShowFlag()) {
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                }
                if (flag.equals("1")) {
                    if (showflag) {
                        tvShowAnswer.setText("收起答案");
                        questionBean.setShowFlag(false);
                        answertv.setVisibility(View.VISIBLE);
                        linerVideoOrAnswer.setVisibility(View.VISIBLE);
                    } else {
                        answertv.setVisibility(View.GONE);
                        tvShowAnswer.setText("显示答案");
                        linerVideoOrAnswer.setVisibility(View.GONE);
                    }
                }
                // The video label is always drawn in its inactive style, and no listener is set on
                // it here.
                showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                //显示答案
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips the bean's showFlag and the analysis together, so the
                        // state survives recycling. When showFlag is true the tap shows the
                        // analysis and sets it to false; when false the tap hides it and sets it
                        // to true.
                        if (questionBean.isShowFlag()) {
                            tvShowAnswer.setText("收起答案");
                            questionBean.setShowFlag(false);
                            answertv.setVisibility(View.VISIBLE);
                        } else {
                            questionBean.setShowFlag(true);
                            tvShowAnswer.setText("显示答案");
                            answertv.setVisibility(View.GONE);
                        }
                    }
                });


                //选择按钮
                linerChoose.setVisibility(View.VISIBLE);
                // Answering mode first restores the highlight for the stored isSelect (1–4 for
                // A–D, anything else for none), then installs the tap listeners. For example,
                // isSelect 3 paints C with choosepress and white text, and A, B and D with
                // choosenormal.
                if (flag.equals("0")) {
                    switch (questionBean.getIsSelect()) {
                        case 1:
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            break;
                        case 2:
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            break;
                        case 3:
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            break;
                        case 4:
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            break;
                        default:
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            break;
                    }

                    answerA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Each option stores one choice three ways. myAnswer takes an int code
                            // (1001–1004 for A–D), userAnswer takes the matching string that
                            // review mode compares with getAnswer, and isSelect takes 1–4 for the
                            // highlight on rebind.
                            questionBean.setMyAnswer(1001);
                            questionBean.setUserAnswer("1001");
                            questionBean.setIsSelect(1);
                            answerA.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            // Keyed by the bound position. getMyAnswer reads answers back by list
                            // index, so both rely on positions matching indices in mData.
                            answerMap.put(position, questionBean);


                        }
                    });
                    answerB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same pattern as option A, with code 1002 and isSelect 2. For
                            // example, tapping B on the third card sets myAnswer 1002, userAnswer
                            // "1002" and answerMap[2].
                            questionBean.setIsSelect(2);

                            answerB.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));


                            questionBean.setMyAnswer(1002);
                            questionBean.setUserAnswer("1002");
                            answerMap.put(position, questionBean);

                        }
                    });
                    answerC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same pattern, with code 1003 and isSelect 3.
                            questionBean.setIsSelect(3);
                            answerC.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosepress));

                            questionBean.setMyAnswer(1003);
                            questionBean.setUserAnswer("1003");
                            answerMap.put(position, questionBean);



                        }
                    });
                    answerD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same pattern, with code 1004 and isSelect 4.
                            questionBean.setIsSelect(4);

                            answerD.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            questionBean.setMyAnswer(1004);
                            questionBean.setUserAnswer("1004");
                            answerMap.put(position, questionBean);

                        }
                    });
                } else if (flag.equals("1")) {
                    // Review mode resets all four options to their letters, the neutral colour and
                    // the expand_answer_no background. It also removes the listeners, so rows
                    // recycled from answering mode no longer accept taps.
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
                    answerA.setOnClickListener(null);
                    answerB.setOnClickListener(null);
                    answerC.setOnClickListener(null);
                    answerD.setOnClickListener(null);
                    // The option whose code equals getAnswer loses its letter and gets cg_right;
                    // if userAnswer names a different option, that option gets cg_wrong. For
                    // example, answer "1003" with userAnswer "1001" marks C right and A wrong, and
                    // leaves B and D neutral.
                    if (questionBean.getAnswer().equals("1001")) {

                        answerA.setText("");
                        answerA.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        // A matching userAnswer only repeats the right mark. An empty or
                        // unrecognised userAnswer leaves the other options neutral.
                        if (questionBean.getAnswer().equals(questionBean.getUserAnswer())) {
                            answerA.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        } else if (questionBean.getUserAnswer().equals("1002")) {

                            answerB.setText("");
                            answerB.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1003")) {

                            answerC.setText("");
                            answerC.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1004")) {
                            answerD.setText("");
                            answerD.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        }
                    } else if (questionBean.getAnswer().equals("1002")) {

                        // Same marking with B as the correct option.
                        answerB.setText("");
                        answerB.setBackground(getResources().getDrawable(R.mipmap.cg_right));


                        if (questionBean.getAnswer().equals(questionBean.getUserAnswer())) {
                            answerB.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        } else if (questionBean.getUserAnswer().equals("1001")) {

                            answerA.setText("");
                            answerA.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1003")) {

                            answerC.setText("");
                            answerC.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1004")) {

                            answerD.setText("");
                            answerD.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        }
                    } else if (questionBean.getAnswer().equals("1003")) {
                        // Same marking with C as the correct option.
                        answerC.setText("");
                        answerC.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        if (questionBean.getAnswer().equals(questionBean.getUserAnswer())) {
                            answerC.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        } else if (questionBean.getUserAnswer().equals("1001")) {

                            answerA.setText("");
                            answerA.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1002")) {

                            answerB.setText("");
                            answerB.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1004")) {
                            answerD.setText("");
                            answerD.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        }
                    } else if (questionBean.getAnswer().equals("1004")) {
                        // Same marking with D as the correct option.
                        answerD.setText("");
                        answerD.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        if (questionBean.getAnswer().equals(questionBean.getUserAnswer())) {
                            answerD.setBackground(getResources().getDrawable(R.mipmap.cg_right));
                        } else if (questionBean.getUserAnswer().equals("1001")) {

                            answerA.setText("");
                            answerA.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1002")) {

                            answerB.setText("");
                            answerB.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (questionBean.getUserAnswer().equals("1003")) {
                            answerC.setText("");
                            answerC.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
                        }
                    }
                }

            }

        };
        // The level is read after the adapter is built; loadDataWithP and initView both depend on
        // it.
        mLevelInfo = EmigratedManager.getIns().getCurrentLevel();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shut_expand_answer_activiy);
        // The mode comes from the "flag" extra; with no extras the field keeps its default "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flag = bundle.getString("flag");
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (mLevelInfo != null) {
            // Title reads "第N关", where N is the level's torder.
            tvTitle.setText("第" + mLevelInfo.getTorder() + "关");
        }

        ivCommit = (ImageView) findViewById(R.id.start_test_iv_commit);
        // Icon follows the mode: the stop image in review mode, the assignment image otherwise.
        if (flag.equals("1")) {
            ivCommit.setImageResource(R.mipmap.examination_btn_stop);
        } else {
            ivCommit.setImageResource(R.mipmap.examination_btn_assignment);
        }
        initCommitDialog();
        // In review mode the click toggles showflag, redraws all cards and swaps between the stop
        // and see images. In answering mode it opens the confirm dialog unless it is already
        // showing.
        setOnClickSolveShake(ivCommit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag.equals("1")) {
                    if (showflag) {
                        showflag = false;
                        ivCommit.setImageResource(R.mipmap.examination_btn_see);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // notifyDataSetChanged only requests a rebind, which runs in a later
                        // layout pass, so setting showflag after the call still takes effect.
                        mAdapter.notifyDataSetChanged();
                        showflag = true;
                        ivCommit.setImageResource(R.mipmap.examination_btn_stop);
                    }

                } else {
                    if (commmitDialog != null && !commmitDialog.isShowing()) {
                        commmitDialog.show();
                    }

                }

            }
        });

        //交卷按钮可拖动，抬起时移动距离超过阈值则不触发点击
        ivCommit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets the button's own click handling receive the events, so a
                // short tap still clicks.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A drag starts here: the step anchor and the gesture origin are both set
                        // to the down point. Screen and button sizes are read now so they match
                        // the current window.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        lastX2 = lastX;
                        lastY2 = lastY;
                        screenWidth = getWindow().getDecorView().getWidth();
                        screenHeight = getWindow().getDecorView().getHeight();
                        btnHeight = ivCommit.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // The button shifts by the movement since the previous event, then each
                        // edge is clamped to the decor view. For example, with screenWidth 1080,
                        // view width 150 and a shifted right edge at 1100, right becomes 1080 and
                        // left becomes 930.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }

                        // layout() moves the view directly to the clamped box.
                        v.layout(left, top, right, bottom);

                        // Sets the anchor for the next ACTION_MOVE step.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:

                        int offx1 = (int) event.getRawX() - lastX;
                        int offy1 = (int) event.getRawY() - lastY;

                        // Total travel from the down point decides whether the gesture was a tap.
                        int offx2 = (int) (event.getRawX() - lastX2);
                        int offy2 = (int) (event.getRawY() - lastY2);
                        ViewConfiguration vc = ViewConfiguration.get(ShutExpandAnswerActiviy.this);
                        vc.getScaledMinimumFlingVelocity();// 获得能够识别为滑动的最小速度
                        int mTouchSlop = vc.getScaledTouchSlop();// 获得最小的滑动距离
                        // If travel stays within the system touch slop on both axes, the event
                        // falls through to return false and the click fires. Otherwise returning
                        // true consumes ACTION_UP, so a drag neither submits nor toggles. With a
                        // slop of 16, a release 30 px right of the down point counts as a drag.
                        if (Math.abs(offx2) < mTouchSlop && Math.abs(offy2) < mTouchSlop) {

                        } else {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached here, and its data arrive later through updateQuestionObject.
        recyclerView.setAdapter(mAdapter);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the back event, then leaves at once in review mode or asks for confirmation
                // while answering, the same as onBackPressed.
                UMEvent.event(UMConstant.event_expand_back);

                if ("1".equals(ShutExpandAnswerActiviy.this.flag)) {
                    ShutExpandAnswerActiviy.this.finish();
                } else {
                    ShutExpandAnswerActiviy.this.exitDialog();
                }
            }
        });


    }

    /**
     * Built once, before the commit button can open it, so its listeners can refer to
     * commmitDialog. Cancel only closes the dialog; commit closes it and sends the answers through
     * getMyAnswer.
     */
    private void initCommitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        View inflaterView = LayoutInflater.from(this).inflate(R.layout.start_test_dialog_commit, null);
        builder.setView(inflaterView);
        inflaterView.findViewById(R.id.start_test_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commmitDialog.isShowing()) {
                    commmitDialog.dismiss();
                }
            }
        });
        inflaterView.findViewById(R.id.start_test_dialog_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commmitDialog.isShowing()) {
                    commmitDialog.dismiss();
                }
                getMyAnswer();

            }
        });
        commmitDialog = builder.create();
    }

    /**
     * Creates and shows a new dialog on each call. Its start_test_dialog_cancel button dismisses
     * the dialog and finishes the activity, while start_test_dialog_confirm only dismisses it and
     * keeps the user on the page.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        View inflaterView = LayoutInflater.from(this).inflate(R.layout.start_test_dialog_exit, null);
        builder.setView(inflaterView);
        inflaterView.findViewById(R.id.start_test_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backAlertDialog.isShowing()) {
                    backAlertDialog.dismiss();
                }
                finish();

            }
        });
        inflaterView.findViewById(R.id.start_test_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backAlertDialog.isShowing()) {
                    backAlertDialog.dismiss();
                }

            }
        });
        backAlertDialog = builder.create();
        if (!backAlertDialog.isShowing()) {
            backAlertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // In review mode back closes the activity at once. Otherwise the exit dialog is shown, and
        // super.onBackPressed is not called.
        if ("1".equals(flag)) {
            finish();
        } else {
            exitDialog();
        }

    }


    /**
     * Builds the submission from every question in mData: answered positions take the myAnswer
     * stored by the tap, and unanswered ones get 1000. For example, three questions with only the
     * second answered B give 1000, 1002, 1000. Each id and code is logged, then the list goes to
     * newsubmitAnswers with the level's passId, and the result returns through onSubmitSuccess or
     * onSubmitError.
     */
    public void getMyAnswer() {

        // Clearing first keeps a repeated submit from also carrying the questions of the previous
        // one.
        myAnswerRespBeanList.clear();


        for (int i = 0; i < mData.size(); i++) {
            QuestionBean questionBean = mData.get(i);

            QuestionBean mapquestionBean = answerMap.get(i);
            if (mapquestionBean == null) {
                questionBean.setMyAnswer(1000);

            } else {
                int myAnswer = mapquestionBean.getMyAnswer();
                questionBean.setMyAnswer(myAnswer);
            }

            // The beans from mData themselves are added, so the code set just above is the one
            // submitted.
            myAnswerRespBeanList.add(questionBean);
        }

        for (int i = 0; i < myAnswerRespBeanList.size(); i++) {
            QuestionBean questionBean = myAnswerRespBeanList.get(i);

            LoLog.e("primaryzsd","answer="+questionBean.getId()+"="+questionBean.getMyAnswer());
        }


        getPresenter().newsubmitAnswers(mLevelInfo.getPassId(), myAnswerRespBeanList);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
