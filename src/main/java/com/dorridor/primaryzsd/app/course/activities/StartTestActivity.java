/*
 * Runs a timed test paper. It reads the paper id, time limit in minutes, start time and a load
 * flag from the launching intent, counts the time down, and shows questions fetched page by page
 * through StartTestPresenter in a RecyclerView. For choice questions, the picked option A to D is
 * recorded both on the bean and in answerMap, keyed by list position. getMyAnswer copies those
 * picks onto every choice question and hands them to SubmitAnswerActivity, either when the
 * draggable commit button is tapped or when the timer runs out. Presenter results come back
 * through the startTestView callbacks. Once a new intent carries flag "1", the screen switches to
 * a review mode in which the timer stops and the commit button shows or hides the answer analysis
 * on all items instead of submitting.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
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

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.p.StartTestPresenter;
import com.dorridor.primaryzsd.app.course.v.StartTestView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.DownTimer;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开始考试
 */
public class StartTestActivity extends MVPBaseActivity<StartTestPresenter> {
    /**
     * Questions whose getType() equals this value are multiple choice: only they get the A to D
     * option row, and only they are collected into the submitted answer list.
     */
    public static final int CHOOSE_TYPE = 1;
    private static final String COMPLETE_FLAG = "1";
    private TwinklingRefreshLayout mRefreshLayout;
    private int type;
    private int id;
    private String topicListId;
    /**
     * flag starts at "0" and becomes "1" when onNewIntent receives that value, which puts the
     * screen into review mode; flag1 is the launch-intent flag passed to every presenter loadData
     * call.
     */
    private String flag = "0", flag1;
    /**
     * Exam length in minutes from the launch intent; initView multiplies it into milliseconds for
     * the countdown.
     */
    private int limitTime;
    private TextView tvLimitTime;
    private int recLen = 11;
    /**
     * Backing list shared with the adapter; adapter positions are indexes into it, which is what
     * the answerMap keys and getMyAnswer rely on.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private RecyclerView recycler;
    private CommonAdapter adapter;
    /**
     * Maps a list index to the bean whose choice was last bound or tapped; getMyAnswer reads the
     * answer code from here and falls back to 1000 when an index has no entry.
     */
    private HashMap<Integer, TopicListData.RespBean> answerMap = new HashMap<>();
    /**
     * Rebuilt on every submission: getMyAnswer clears it first, so repeated submissions never
     * carry entries from an earlier one.
     */
    private ArrayList<TopicListData.RespBean> myAnswerRespBeanList = new
            ArrayList<TopicListData.RespBean>();
    private String starttime;
    private int courseId;
    private ImageView ivCommit;
    /**
     * Only read in review mode: true shows the analysis and answer area on every item, false hides
     * them; the commit button flips it.
     */
    private boolean showflag = true;
    private AlertDialog backAlertDialog;
    /**
     * Set to 1 only by the timer's onFinish and forwarded as the istimeover extra, so a manual
     * submit before time runs out sends 0.
     */
    private int timeOver = 0;
    private ImageView ivNoNetWork;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            flag = extras.getString("flag");
            // The constant comes first so that a missing "flag" extra, which leaves flag null,
            // does not throw here.
            if ("1".equals(flag)) {
                ivCommit.setImageResource(R.mipmap.examination_btn_stop);
                adapter.notifyDataSetChanged();
                if (timer != null) {
                    timer.cancel();
                }
                tvLimitTime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.start_test_iv_back).performClick();
    }

    /**
     * Builds a confirm dialog from a custom layout and keeps it in backAlertDialog so the confirm
     * handler can dismiss it. The cancel view finishes the activity, while the confirm view only
     * closes the dialog and leaves the exam running.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartTestActivity.this, R.style
                .ConfirmDialog);
        View inflaterView = LayoutInflater.from(StartTestActivity.this).inflate(R.layout
                .start_test_dialog_exit, null);
        builder.setView(inflaterView);
        inflaterView.findViewById(R.id.start_test_dialog_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        inflaterView.findViewById(R.id.start_test_dialog_confirm).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check avoids dismissing a dialog that is already gone.
                if (backAlertDialog.isShowing()) {
                    backAlertDialog.dismiss();
                }
            }
        });
        backAlertDialog = builder.create();
        backAlertDialog.show();
    }

    /**
     * Created once in initView; the null checks in onNewIntent, onPause and onResume guard calls
     * made before it exists.
     */
    DownTimer timer;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_test);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            topicListId = extras.getString("id");
            limitTime = extras.getInt("limitTime");
            starttime = extras.getString("starttime");
            flag1 = extras.getString("flag");
        }

        if (timer == null) {
            timer = new DownTimer();
        }
        tvLimitTime = (TextView) findViewById(R.id.start_test_act_tv_limit_time);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        // Pull-to-refresh is turned off and automatic load-more turned on, so the layout's
        // listener is used for loading further pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        // Without a connection the timer is created but never configured or started, so no
        // countdown runs and onFinish cannot auto-submit.
        if (NetworkUtils.isConnected()) {
            // Minutes to milliseconds in int arithmetic: a 30 minute paper gives 30 * 60 * 1000 =
            // 1,800,000 ms. The product stays exact only up to 35,791 minutes.
            timer.setTotalTime(limitTime * 60 * 1000);
            timer.setIntervalTime(1 * 1000);
            // Each one-second tick writes the remaining time through formatTime. When the time
            // runs out, timeOver is set to 1 before getMyAnswer runs, so the submission is marked
            // as timed out.
            timer.setTimerLiener(new DownTimer.TimeListener() {
                @Override
                public void onFinish() {
                    timeOver = 1;
                    ToastUtil.showShortToast("考试时间到");
                    getMyAnswer();
                }

                @Override
                public void onInterval(long remainTime) {
                    tvLimitTime.setText(formatTime(remainTime));
                }
            });
            timer.start();
        }

        findViewById(R.id.start_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In review mode the exam has already been submitted, so back leaves without
                // confirmation.
                if ("1".equals(flag)) {
                    finish();
                } else {
                    exitDialog();
                }
            }
        });

        ivCommit = (ImageView) findViewById(R.id.start_test_iv_commit);

        // In review mode the button flips showflag and rebinds every item, so convert shows or
        // hides all analyses at once. Otherwise it submits through getMyAnswer, with timeOver
        // still 0 unless the timer already fired.
        setOnClickSolveShake(ivCommit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag.equals("1")) {
                    if (showflag) {
                        showflag = false;
                        ivCommit.setImageResource(R.mipmap.examination_btn_see);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        showflag = true;
                        ivCommit.setImageResource(R.mipmap.examination_btn_stop);
                    }
                } else {
                    getMyAnswer();
                }
            }
        });

        // Lets the commit button be dragged around the screen. The listener returns false for down
        // and move, so the view's own touch handling, and with it the click, still receives those
        // events.
        ivCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction();
                switch (action) {
                    // lastX/lastY follow the finger from one move step to the next, while
                    // lastX2/lastY2 keep the press origin for the drag test on release. The window
                    // size is read here so that each move is clamped to the current decor view.
                    case MotionEvent.ACTION_DOWN: {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        lastX2 = lastX;
                        lastY2 = lastY;

                        screenWidth = getWindow().getDecorView().getWidth();
                        screenHeight = getWindow().getDecorView().getHeight();
                        btnHeight = ivCommit.getHeight();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {


                        // Delta since the previous event, added to the view's current edges.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // Each edge is clamped and the opposite edge is rebuilt from the view
                        // size, so the button keeps its width and height. Example: left 10, width
                        // 120 and dx -30 give left -20, which is clamped to left 0 and right 120.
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

                        // layout() moves the view directly without changing its layout params.
                        v.layout(left, top, right, bottom);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // Total displacement from the press point, compared with the system touch
                        // slop below.
                        int _dx = (int) (event.getRawX() - lastX2);
                        int _dy = (int) (event.getRawY() - lastY2);

                        ViewConfiguration vc = ViewConfiguration.get(StartTestActivity.this);
                        int mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
                        int mTouchSlop = vc.getScaledTouchSlop();
                        // a drag beyond the touch slop consumes the event so no click fires
                        if (Math.abs(_dx) >= mTouchSlop || Math.abs(_dy) >= mTouchSlop) {
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });
        recycler = (RecyclerView) findViewById(R.id.start_test_recler);

        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // Retry after the no-network screen: reloads the first page with the launch flag. The
        // hidden views only come back if the presenter then calls netWork.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty flag1 means no load is requested, here, in the paging listener and in
                // loadDataWithP.
                if (!flag1.isEmpty()) {
                    getPresenter().loadData(true, flag1);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // Binds one question per row. Every bind rewrites all listeners and colors, because a
        // recycled holder would otherwise keep the previous row's state; the handlers capture
        // respBean and position from this bind.
        adapter = new CommonAdapter<TopicListData.RespBean>(this, R.layout
                .item_start_test, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean respBean, final
            int position) {
                TextView topicCount = holder.getView(R.id.item_start_test_topic_count);
                LinearLayout linerChoose = holder.getView(R.id
                        .item_start_test_topic_answer_choose);
                final TextView answerA = holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = holder.getView(R.id.item_starttext_answerD);
                TextImageNewView answertv = holder.getView(R.id.item_start_test_topic_answer);
                LinearLayout linerVideoOrAnswer = holder.getView(R.id
                        .item_start_test_topic_show_answer);
                TextView tvShowAnswer = holder.getView(R.id.item_start_test_topic_tv_show_answer);
                TextView showVideo = holder.getView(R.id.item_start_test_topic_tv_video);
                // The analysis text is always set; only its visibility changes with the state
                // below.
                answertv.setSpanText(new HashMap<Integer, String>(), respBean.getAnalyze());

                // Outside review mode, the bean's own show flag decides whether the analysis is
                // visible.
                if (respBean.isShowFlag()) {
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                }

                // Review mode overrides the bean's flag: showflag true shows the analysis and the
                // answer row on every item and clears the bean's flag, while showflag false hides
                // both.
                if (flag.equals("1")) {
                    if (showflag) {
                        tvShowAnswer.setText("收起答案");
                        respBean.setShowFlag(false);
                        answertv.setVisibility(View.VISIBLE);
                        linerVideoOrAnswer.setVisibility(View.VISIBLE);
                    } else {
                        answertv.setVisibility(View.GONE);
                        tvShowAnswer.setText("显示答案");
                        linerVideoOrAnswer.setVisibility(View.GONE);
                    }
                }


                // Only questions with a non-blank video get an active button. The click asks the
                // presenter for the playback path using the question id and the paper question id,
                // and the result returns through videoPath.
                if (!StringUtils.isSpace(respBean.getVideo())) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPresenter().getVideo(respBean.getId() + "", respBean
                                    .getPaperQuestionId
                                            () + "");
                        }
                    });
                } else {
                    // Clearing the listener matters for a recycled row that previously bound a
                    // question with a video.
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                    showVideo.setOnClickListener(null);
                }

                // Per-item toggle: when the bean's flag is true, the click shows the analysis and
                // clears the flag; otherwise it hides the analysis and sets the flag. Alternate
                // taps therefore show and hide.
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (respBean.isShowFlag()) {
                            tvShowAnswer.setText("收起答案");
                            respBean.setShowFlag(false);
                            answertv.setVisibility(View.VISIBLE);
                        } else {
                            respBean.setShowFlag(true);
                            tvShowAnswer.setText("显示答案");
                            answertv.setVisibility(View.GONE);
                        }
                    }
                });
                // isSelect holds 1 to 4 for options A to D and anything else for no choice. The
                // switch paints the chosen option with the pressed drawable and white text and
                // resets the other three, so a rebound row shows the earlier pick.
                if (respBean.getType() == CHOOSE_TYPE) {

                    linerChoose.setVisibility(View.VISIBLE);

                    switch (respBean.getIsSelect()) {
                        case 1:
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color
                                    .colornormaltext));

                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            break;
                        case 2:
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            break;
                        case 3:
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color
                                    .colornormaltext));

                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            break;
                        case 4:
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color
                                    .colornormaltext));

                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            break;
                        default:
                            answerD.setTextColor(answerD.getResources().getColor(R.color
                                    .colornormaltext));
                            answerB.setTextColor(answerB.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            break;
                    }

                    // Each bind takes the answer code from the chosen option (1000 for none) and stores
                    // the bean under this position; the A to D handlers below set 1001 to 1004.
                    respBean.setMyAnswer(respBean.getIsSelect() > 0 ? 1000 + respBean.getIsSelect() : 1000);
                    answerMap.put(position, respBean);

                    // Each option click stores 1000 plus its number as the answer (A gives 1001)
                    // together with the matching isSelect, repaints the four options, and puts the
                    // bean back into answerMap under this position.
                    answerA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respBean.setMyAnswer(1001);
                            respBean.setIsSelect(1);
                            answerA.setTextColor(answerB.getResources().getColor(R.color
                                    .colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerMap.put(position, respBean);
                        }
                    });
                    answerB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respBean.setIsSelect(2);
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            respBean.setMyAnswer(1002);
                            answerMap.put(position, respBean);
                        }
                    });
                    answerC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respBean.setIsSelect(3);
                            answerC.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            respBean.setMyAnswer(1003);
                            answerMap.put(position, respBean);
                        }
                    });
                    answerD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respBean.setIsSelect(4);
                            answerD.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color
                                    .colornormaltext));
                            answerA.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable
                                    .choosepress));
                            answerB.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable
                                    .choosenormal));
                            respBean.setMyAnswer(1004);
                            answerMap.put(position, respBean);
                        }
                    });

                } else {
                    // Non-choice questions hide the option row and never enter answerMap.
                    linerChoose.setVisibility(View.GONE);
                }
                // Numbering is position plus one, so the first row shows 考题1.
                topicCount.setText("考题" + (position + 1));
                TextView topicScore = holder.getView(R.id.item_start_test_topic_score);
                // The score is turned into a string before the blank check, then shown with the 分
                // suffix.
                if (!StringUtils.isSpace(respBean.getScore() + "")) {
                    topicScore.setText(respBean.getScore() + "分");
                }


                ImageView ivCollect = holder.getView(R.id.item_start_iv_collect);
                // The collect icon is hidden on every row; the favourite state below only picks
                // which image it holds.
                ivCollect.setVisibility(View.GONE);

                TextImageNewView topicContent = holder.getView(R.id.item_start_test_topic_content);
                topicContent.setSpanText(new HashMap<Integer, String>(), respBean.getTitle());

                if (respBean.getIsFav() == 0) {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                } else {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                }

            }
        };
        recycler.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mPageNum++;
                if (!flag1.isEmpty()) {
                    getPresenter().loadData(false, flag1);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageNum = 0;
                if (!flag1.isEmpty()) {
                    getPresenter().loadData(true, flag1);
                }
            }
        });
    }

    /**
     * Turns milliseconds into minutes:seconds with two-digit seconds and no hour part. Example:
     * 125000 gives 125000 / 60000 = 2 minutes plus 5000 ms, which is 5 seconds, so "2:05";
     * 3,600,000 gives "60:00". Zero returns "0:00" without building anything. Leftover
     * milliseconds under a second are dropped.
     */
    public static String formatTime(long millionSeconds) {
        int seconds = 0;
        String time = "0:00";
        if (millionSeconds != 0) {
            StringBuilder timeLong = new StringBuilder();
            timeLong.append(millionSeconds / 60000).append(":");
            seconds = (int) (millionSeconds % 60000);
            seconds = seconds / 1000;
            if (seconds < 10) {
                timeLong.append("0" + seconds);
            } else {
                timeLong.append(seconds);
            }
            time = timeLong.toString();
        }
        return time;
    }

    /**
     * Collects only the choice questions from respBeanList, in list order. Each bean gets the
     * answer code found in answerMap at its index, or 1000 when none was stored. Each id and code
     * is logged, then SubmitAnswerActivity starts with the list, the paper id, the start time, a
     * jumpflag of 1 and the timeout marker. This activity stays open.
     */
    public void getMyAnswer() {
        //友盟统计 提交
        UMEvent.event(UMConstant.event_submmit);
        myAnswerRespBeanList.clear();
        for (int i = 0; i < respBeanList.size(); i++) {
            TopicListData.RespBean respBean = respBeanList.get(i);
            if (respBean.getType() == CHOOSE_TYPE) {
                // The lookup uses the list index, which matches the adapter position used as the
                // key in convert.
                TopicListData.RespBean mapRespBean = answerMap.get(i);
                if (mapRespBean == null) {
                    respBean.setMyAnswer(1000);
                } else {
                    int myAnswer = mapRespBean.getMyAnswer();
                    respBean.setMyAnswer(myAnswer);
                }
                myAnswerRespBeanList.add(respBean);
            }
        }

        for (int i = 0; i < myAnswerRespBeanList.size(); i++) {
            TopicListData.RespBean respBean = myAnswerRespBeanList.get(i);
            LoLog.e("primaryzsd", "answer=" + respBean.getId() + "=" + respBean.getMyAnswer());
        }

        Intent intent = new Intent(this, SubmitAnswerActivity.class);
        // The ArrayList goes through the Serializable overload of putExtra, so its beans have to
        // be serializable for the intent to be delivered.
        intent.putExtra("myAnswerRespBeanList", myAnswerRespBeanList);
        intent.putExtra("paperid", topicListId);
        intent.putExtra("starttime", starttime);
        intent.putExtra("jumpflag", 1);
        intent.putExtra("istimeover", timeOver);
        startActivity(intent);
    }


    /**
     * Callbacks from StartTestPresenter: list updates, paging, loading state, network state and
     * the video path all arrive here, and the getters supply the request parameters.
     */
    StartTestView startTestView = new StartTestView() {
        @Override
        public void onSuccess(List<TopicListData.RespBean> data) {
            // A first-page result replaces the list, while loadMoreData appends to it. answerMap is
            // cleared so its position keys only refer to the new beans.
            answerMap.clear();
            respBeanList.clear();
            respBeanList.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void loadMoreData(List<TopicListData.RespBean> data) {
            // An empty page shows a toast but leaves the list unchanged; the page counter is not
            // rolled back.
            if (data.size() == 0) {
                ToastUtil.showShortToast(R.string.no_topic);
            }
            respBeanList.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFaild() {
            // A failed load rolls the page counter back, so the next attempt asks for the same
            // page again. Example: page 3 fails, mPageNum returns to 2, and the next load-more
            // requests 3 again. The check keeps it from going below 0.
            if (mPageNum > 0) {
                mPageNum--;
            }
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public int type() {
            return type;
        }

        @Override
        public int courseId() {
            return courseId;
        }

        @Override
        public int eid() {
            return id;
        }

        @Override
        public String topicListId() {
            // A missing id extra is sent as an empty string rather than null.
            return topicListId == null ? "" : topicListId;
        }

        @Override
        public void videoPath(String baseUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("video", baseUrl);
            // Plays the returned video in ExoPlayerActivity through the base class's startActivity
            // helper, with the path under the "video" key.
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public void noNetWork() {
            // noNetWork hides the countdown, the commit button and the list and shows the retry
            // image; netWork reverses each of these.
            tvLimitTime.setVisibility(View.GONE);
            ivCommit.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void netWork() {
            try {
                tvLimitTime.setVisibility(View.VISIBLE);
                ivCommit.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.VISIBLE);
                ivNoNetWork.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }

        @Override
        public void finshLoadData() {
            // Both finish calls are made so that whichever of refresh or load-more was running
            // stops its indicator.
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }

        @Override
        public int pageNum() {
            // Page number read by the presenter: 0 for the first page, raised by onLoadMore and
            // lowered by onFaild.
            return mPageNum;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.pause();
        }
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String body = PostBodyUtil.getBodyEntity()
                        .put("paperId", topicListId)
                        .put("stayTime", period)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_TEST_EXERCISE, body, new HttpStringCallback() {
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
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            timer.resume();
        }
        TimerUtil.onResume();
    }

    /**
     * Current page index for paging; see pageNum and onFaild.
     */
    private int mPageNum = 0;


    /**
     * Raw screen coordinates from the drag listener: lastX/lastY hold the previous event,
     * lastX2/lastY2 the press point.
     */
    int lastX, lastY;
    private int screenWidth, screenHeight, btnHeight;
    int lastX2, lastY2;

    @NonNull
    @Override
    public StartTestPresenter createPresenter() {
        return new StartTestPresenter(startTestView);
    }

    @Override
    protected void loadDataWithP() {
        if (!flag1.isEmpty()) {
            getPresenter().loadData(true, flag1);
        }
    }
}
