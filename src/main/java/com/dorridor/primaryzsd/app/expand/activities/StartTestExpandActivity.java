/*
 * Runs a timed exam screen. It loads a paged list of questions through StartTestExpandPresenter
 * and shows them in a RecyclerView, where choice questions are answered by tapping A to D, then
 * submits the collected answers. The presenter talks back through the startTestView callback
 * object. That object supplies the request parameters and page number, fills respBeanList, and
 * opens the result or video screens. A DownTimer counts down limitTime minutes and submits the
 * answers when it finishes; onPause and onResume pause and resume it. When a new intent arrives
 * with flag "1", the screen switches to review mode, where the commit button toggles whether
 * answers are shown instead of submitting.
 */
package com.dorridor.primaryzsd.app.expand.activities;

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
import com.dorridor.primaryzsd.app.expand.p.StartTestExpandPresenter;
import com.dorridor.primaryzsd.app.expand.v.StartTestExpandView;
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

/* 类描述：考试拓展页面 */
public class StartTestExpandActivity extends MVPBaseActivity<StartTestExpandPresenter> {

    /**
     * Value of RespBean.getType() that marks a multiple-choice question; only these rows show the
     * A–D options, and only these are sent by getMyAnswer.
     */
    public static final int CHOOSE_TYPE = 1;
    /**
     * Value of flag that means the exam is completed; the back button, the commit button and row
     * binding all compare flag against it.
     */
    private static final String COMPLETE_FLAG = "1";
    private TextView tvLimitTime;
    private RecyclerView recycler;
    private int recLen = 11;
    private AlertDialog commmitDialog;
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private AlertDialog backAlertDialog;

    /**
     * Paper id from the launch extra "id". It goes with the submission, the stay-time statistics
     * and the result screen, and the presenter receives "" when it is null.
     */
    private String topicListId;//已选题目id
    private String starttime;//开始考试时间
    /**
     * Exam length in minutes from the launch extras; initView converts it to milliseconds for the
     * countdown.
     */
    private int limitTime;//限制时间

    private int type;   // 题目类型
    private int courseId; // 课程
    private int id;
    private ImageView ivCommit;
    private CommonAdapter adapter;
    /**
     * Chosen answers keyed by adapter position. Each A–D tap stores that row's bean here, and
     * getMyAnswer looks up each choice question by its index in respBeanList.
     */
    private HashMap<Integer, TopicListData.RespBean> answerMap = new HashMap<>();
    /**
     * Rebuilt on every submission; it holds only the choice-type beans, in list order.
     */
    private ArrayList<TopicListData.RespBean> myAnswerRespBeanList = new ArrayList<>();
    /**
     * Starts as "0" and is replaced by the "flag" extra in onNewIntent; a value equal to
     * COMPLETE_FLAG puts the rows and buttons into review mode.
     */
    private String flag = "0"; //  0代表初始值    1代表填空完成
    /**
     * Review-mode toggle flipped by the commit button: true shows every row's analysis and answer
     * bar, false hides them.
     */
    private boolean showflag = true;
    private TwinklingRefreshLayout mRefreshLayout;
    DownTimer timer;
    /**
     * Set to 1 by the countdown's onFinish.
     */
    private int timeOver = 0; // 0：时间未到   1：时间已到
    /**
     * Launch extra "flag", passed through to every presenter loadData call; no load is made when
     * it is empty.
     */
    private String flag1;

    /**
     * Page index sent to the presenter. It is reset to 0 on refresh and incremented before a
     * load-more, and onFaild steps it back so a failed page can be requested again.
     */
    private int mPageNum = 0;  // 当前页数
    private ImageView ivNoNetWork;

    // 提交按钮拖动状态
    int lastX;
    /**
     * Raw coordinates of the ACTION_DOWN, kept unchanged so ACTION_UP can measure the total drag.
     * lastX and lastY, by contrast, move with each ACTION_MOVE step.
     */
    int lastX2;
    int lastY;
    int lastY2;
    /**
     * Decor view size and button height captured on each ACTION_DOWN; the width and height bound
     * where the button may be dragged.
     */
    private int screenWidth;
    private int btnHeight;
    private int screenHeight;


    @Override
    protected void initVariables() {

    }

    /**
     * Switches a running instance into review mode when the new intent carries flag "1". It
     * changes the commit icon, rebinds every row so convert shows the answers, cancels the
     * countdown and hides the remaining time. It relies on ivCommit and adapter already set up by
     * initView. Any other flag value is stored but changes no view here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            flag = extras.getString("flag");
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


    /**
     * Routes the system back key through the back image's click listener, so the same rule
     * applies: leave directly in review mode, otherwise ask through exitDialog.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.start_test_iv_back).performClick();
    }


    /**
     * Builds the submit confirmation dialog, called from initView so the commit button only has to
     * show it. Its commit button dismisses the dialog before getMyAnswer sends the answers; its
     * cancel button only dismisses.
     */
    private void initCommitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        View inflaterView = LayoutInflater.from(this).inflate(R.layout.start_test_dialog_commit, null);
        builder.setView(inflaterView);
        inflaterView.findViewById(R.id.start_test_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commmitDialog.isShowing()) {
                    commmitDialog.dismiss();
                }

            }
        });
        inflaterView.findViewById(R.id.start_test_dialog_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commmitDialog.isShowing()) {
                    commmitDialog.dismiss();
                }
                getMyAnswer();
            }
        });
        commmitDialog = builder.create();
    }

    /**
     * Builds and shows a new leave dialog each time it is called. The view with id
     * start_test_dialog_cancel dismisses the dialog and finishes the activity, while
     * start_test_dialog_confirm only dismisses it, so the exam continues.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);

        View inflaterView = LayoutInflater.from(this).inflate(R.layout.start_test_dialog_exit, null);
        builder.setView(inflaterView);

        inflaterView.findViewById(R.id.start_test_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backAlertDialog.isShowing()) {
                    backAlertDialog.dismiss();
                }
                finish();
            }
        });
        inflaterView.findViewById(R.id.start_test_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backAlertDialog.isShowing()) {
                    backAlertDialog.dismiss();
                }

            }
        });
        backAlertDialog = builder.create();
        backAlertDialog.show();
    }


    /**
     * Callback object handed to the presenter in createPresenter. The presenter reads its request
     * parameters from it (type, course, eid, paper id, page) and pushes results, loading state and
     * network state back into the views through it.
     */
    StartTestExpandView startTestView = new StartTestExpandView() {
        // Replaces the whole list with the loaded data and redraws it.
        @Override
        public void onSuccess(List<TopicListData.RespBean> data) {
            respBeanList.clear();
            respBeanList.addAll(data);
            adapter.notifyDataSetChanged();
        }

        // Appends a further page; an empty page shows the no-topic toast and leaves the list
        // unchanged.
        @Override
        public void loadMoreData(List<TopicListData.RespBean> data) {
            if (data.size() == 0) {
                ToastUtil.showShortToast(R.string.no_topic);
            }
            respBeanList.addAll(data);
            adapter.notifyDataSetChanged();
        }

        // Undoes the increment made by onLoadMore so the next load-more asks for the same page
        // again; the index never goes below 0.
        @Override
        public void onFaild() {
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

        /* 课程ID */
        @Override
        public int courseId() {
            return courseId;
        }

        @Override
        public int eid() {
            return id;
        }

        // Falls back to an empty string when the launch intent carried no id.
        @Override
        public String topicListId() {
            if (topicListId != null) {
                return topicListId;
            } else {
                return "";
            }
        }

        // Opens the player screen with the given video path under the key "video".
        @Override
        public void videoPath(String video) {

            Bundle bundle = new Bundle();
            bundle.putString("video", video);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        // Hides the exam content and shows the no-network image, whose tap retries the first page.
        @Override
        public void noNetWork() {
            tvLimitTime.setVisibility(View.GONE);
            ivCommit.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);

        }

        // Restores the exam views that noNetWork hid; any exception while doing so is swallowed.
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

        // Ends both the refresh and the load-more indicators, since either kind of load may have
        // been running.
        @Override
        public void finshLoadData() {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }

        @Override
        public int pageNum() {
            return mPageNum;
        }


        // Opens the result screen with the total score and paper id. It then cancels the countdown
        // and sets it to null so onPause and onResume skip it, and finishes this screen.
        @Override
        public void submitAnswerSuccess(int allScore) {
            Bundle bundle = new Bundle();
            bundle.putInt("allScore", allScore);
            bundle.putString("topicListId", topicListId);
            startActivity(SubmitResultActivity.class, bundle);
            if (timer !=null) {
                timer.cancel();
                timer = null;
            }
            finish();
        }
    };

    /**
     * Reads the launch extras, builds the submit dialog and the countdown, and wires all views.
     * The countdown is only configured and started if the device is connected at this moment.
     */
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
        initCommitDialog();

        // Creates the countdown object once; it is configured below only when connected.
        if (timer == null) {
            timer = new DownTimer();
        }

        tvLimitTime = (TextView) findViewById(R.id.start_test_act_tv_limit_time);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is disabled and load-more fires automatically at the end of the list;
        // onLoadMore and onRefresh below drive the page number.
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);

        if (NetworkUtils.isConnected()) {
            // Converts minutes to milliseconds and ticks once a second. For limitTime 30 the total
            // is 30 × 60 × 1000 = 1,800,000 ms, and each tick writes the remaining time; for
            // example, 125,000 ms shows as "2:05".
            timer.setTotalTime(limitTime * 60 * 1000);
            timer.setIntervalTime(1000);
            timer.setTimerLiener(new DownTimer.TimeListener() {
                // When time runs out, the answers are submitted without the confirmation dialog.
                @Override
                public void onFinish() {
                    timeOver = 1;
                    ToastUtil.showShortToast("考试时间到");
                    getMyAnswer();
                }

                @Override
                public void onInterval(long l) {
                    tvLimitTime.setText(formatTime(l));
                }
            });
            timer.start();
        }

        findViewById(R.id.start_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In review mode back finishes directly; otherwise the leave dialog decides.
                if (COMPLETE_FLAG.equals(flag)) {
                    finish();
                } else {
                    exitDialog();
                }
            }
        });
        ivCommit = (ImageView) findViewById(R.id.start_test_iv_commit);
        // Handler for the commit image. In review mode a tap flips showflag, swaps the icon and
        // rebinds all rows; otherwise it opens the submit dialog unless that dialog is already
        // showing.
        setOnClickSolveShake(ivCommit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals(COMPLETE_FLAG)) {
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
                    if (commmitDialog != null && !commmitDialog.isShowing()) {
                        commmitDialog.show();
                    }
                }
            }
        });


        // Lets the commit image be dragged around the screen. Events return false except for a
        // release that travelled beyond the touch slop, so the view's own click handling still
        // sees a tap as a click. A drag ends by consuming ACTION_UP, so no click fires.
        ivCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        //在触摸的时候触摸点的坐标
                        lastX2 = lastX;
                        lastY2 = lastY;
                        screenWidth = getWindow().getDecorView().getWidth();
                        screenHeight = getWindow().getDecorView().getHeight();
                        btnHeight = ivCommit.getHeight();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves the view by the pointer's change since the last event, then clamps
                        // each edge to the screen; b is passed to layout as the top edge and t as
                        // the bottom. Example: left 100, width 80 and dx −150 give l −50, which is
                        // clamped to l 0 and r 80.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int l = v.getLeft() + dx;
                        int b = v.getTop() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getBottom() + dy;

                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (b < 0) {
                            b = 0;
                            t = b + v.getHeight();
                        }
                        if (t > screenHeight) {
                            t = screenHeight;
                            b = t - v.getHeight();
                        }
                        v.layout(l, b, r, t);

                        // Advances the reference point so the next move is measured from this one.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        int x = (int) (event.getRawX() - lastX);
                        int y = (int) (event.getRawY() - lastY);

                        // Total travel since ACTION_DOWN; this, not the last-step change, decides
                        // between a click and a drag.
                        int leftD = (int) (event.getRawX() - lastX2);
                        int y2 = (int) (event.getRawY() - lastY2);


                        ViewConfiguration vc = ViewConfiguration.get(StartTestExpandActivity.this);
                        int mMinlocitfing = vc.getScaledMinimumFlingVelocity();
                        int touchSlop = vc.getScaledTouchSlop();
                        // When travel is within the platform touch slop on both axes, the release
                        // falls through to return false and is handled as a click.
                        if (Math.abs(leftD) < touchSlop && Math.abs(y2) < touchSlop) {
                            //点击事件
                        } else {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });




        recycler = (RecyclerView) findViewById(R.id.start_test_recler);

        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);

        // Retries the first page after a network failure, provided a launch flag is present.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!flag1.isEmpty()) {
                    getPresenter().loadData(true, flag1);
                }
            }
        });


        LinearLayoutManager layoutManagertw = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManagertw);
        // Binds each question row. Every visual state is rewritten on each bind, because rows are
        // recycled and would otherwise keep the colours, visibility or listeners of an earlier
        // question.
        adapter = new CommonAdapter<TopicListData.RespBean>(StartTestExpandActivity.this, R.layout.item_start_test, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean respBean, final int position) {
                TextView topicCount = holder.getView(R.id.item_start_test_topic_count);
                final LinearLayout linerChoose = holder.getView(R.id.item_start_test_topic_answer_choose);
                final TextView answerA = holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = holder.getView(R.id.item_starttext_answerD);
                final TextImageNewView answertv = holder.getView(R.id.item_start_test_topic_answer);
                LinearLayout linerVideoOrAnswer = holder.getView(R.id.item_start_test_topic_show_answer);
                final TextView tvShowAnswer = holder.getView(R.id.item_start_test_topic_tv_show_answer);
                final TextView showVideo = holder.getView(R.id.item_start_test_topic_tv_video);

                // Analysis text. Its visibility starts from the bean's showFlag, and review mode
                // below overrides it.
                answertv.setSpanText(new HashMap<>(), respBean.getAnalyze());
                if (respBean.isShowFlag()) {
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                }
                // 填空完成后按 showflag 显示或隐藏答案
                if (flag.equals(COMPLETE_FLAG)) {
                    // With showflag true, every row shows its analysis and answer bar, and the
                    // bean's showFlag becomes false, so the row's own label tap hides it next.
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

                // Rows without a video get the inactive style, and any earlier click handler is
                // cleared.
                if (StringUtils.isSpace(respBean.getVideo())) {
                    showVideo.setOnClickListener(null);
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().getVideo(respBean.getId() + "", respBean.getPaperQuestionId() + "");

                        }
                    });
                }
                // Per-row toggle. Each tap flips the bean's showFlag, showing the analysis when
                // the flag was true and hiding it when false, so the state is kept on the bean
                // across rebinds.
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                // 选择题：按已选项设置选项颜色
                if (respBean.getType() == CHOOSE_TYPE) {
                    linerChoose.setVisibility(View.VISIBLE);
                    // isSelect 1 to 4 highlights A to D; any other value, including that of an
                    // unanswered row, resets all four options to normal.
                    switch (respBean.getIsSelect()) {
                        case 1:   //1 2 3 4 A B C D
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

                    // Each option tap records an answer code on the bean (A 1001, B 1002, C 1003,
                    // D 1004) and sets isSelect so later binds keep the highlight. It also
                    // restyles all four options and stores the bean in answerMap under this row's
                    // position.
                    answerA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            respBean.setMyAnswer(1001);
                            respBean.setIsSelect(1);
                            answerA.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));

                            answerA.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));

                            answerMap.put(position, respBean);
                        }
                    });
                    answerB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respBean.setIsSelect(2);
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));

                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            respBean.setMyAnswer(1002);
                            answerMap.put(position, respBean);
                        }
                    });
                    answerC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respBean.setIsSelect(3);
                            answerC.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));

                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            respBean.setMyAnswer(1003);
                            answerMap.put(position, respBean);
                        }
                    });
                    answerD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respBean.setIsSelect(4);
                            answerD.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));

                            answerA.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            respBean.setMyAnswer(1004);
                            answerMap.put(position, respBean);


                        }
                    });

                } else {
                    linerChoose.setVisibility(View.GONE);
                }

                // Question numbers start at 1: position 0 is shown as question 1.
                topicCount.setText("考题" + (position + 1));
                TextView topicScore = holder.getView(R.id.item_start_test_topic_score);
                if (!StringUtils.isSpace(respBean.getScore() + "")) {
                    topicScore.setText(respBean.getScore() + "分");
                }

                // The favourite icon is hidden, though its image is still chosen from isFav below.
                ImageView ivCollect = holder.getView(R.id.item_start_iv_collect);
                ivCollect.setVisibility(View.GONE);

                TextImageNewView topicContent = holder.getView(R.id.item_start_test_topic_content);

                topicContent.setSpanText(new HashMap<>(), respBean.getTitle());

                if (respBean.getIsFav() == 0) {  // 未收藏
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                } else {  //已收藏
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                }
            }
        };

        recycler.setAdapter(adapter);


        // onLoadMore increments the page before loading, so the presenter reads the next index
        // through pageNum(); onRefresh restarts from page 0 with a first-page load.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                mPageNum++;
                if (!flag1.isEmpty()) {
                    getPresenter().loadData(false, flag1);
                }
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                mPageNum = 0;
                if (!flag1.isEmpty()) {
                    getPresenter().loadData(true, flag1);
                }
            }
        });
    }

    /**
     * Formats a millisecond count as minutes and zero-padded seconds, without capping minutes at
     * 59. Example: 125,000 ms gives 2 minutes with 5,000 ms left, so "2:05"; 3,725,000 ms gives
     * "62:05". Zero yields "0:00".
     */
    public static String formatTime(long millinSeconds) {
        StringBuilder sb = new StringBuilder();
        long min = millinSeconds / (60 * 1000);
        sb.append(min);
        sb.append(":");
        int sec = (int) (millinSeconds % (60 * 1000)) / 1000;
        if (sec < 10) {
            sb.append("0" + sec);
        } else {
            sb.append(sec);
        }
        String string = sb.toString();
        return (millinSeconds != 0) ? string : "0:00";
    }

    // 收集选择题答案并提交
    public void getMyAnswer() {

        // Logs the submit event through UMEvent before building the answer list.
        UMEvent.event(UMConstant.event_submmit);

        myAnswerRespBeanList.clear();
        // Walks every loaded question by index, which matches the answerMap keys, and keeps only
        // choice questions. Unanswered ones get code 1000; the others get the code from the stored
        // bean. Example: indexes 0 and 2 are choice questions and only B was tapped on index 2, so
        // the list holds index 0 with 1000 and index 2 with 1002.
        for (int i = 0; i < respBeanList.size(); i++) {
            TopicListData.RespBean respBean = respBeanList.get(i);
            if (respBean.getType() == CHOOSE_TYPE) {
                TopicListData.RespBean respBean1 = answerMap.get(i);
                if (respBean1 == null) {
                    respBean.setMyAnswer(1000);
                } else {
                    int myAnswer = respBean1.getMyAnswer();
                    respBean.setMyAnswer(myAnswer);
                }

                //选择题
                myAnswerRespBeanList.add(respBean);
            }
        }
        // Logs each question id with its answer code before sending.
        for (int i = 0; i < myAnswerRespBeanList.size(); i++) {

            TopicListData.RespBean answer = myAnswerRespBeanList.get(i);
            LoLog.e("primaryzsd", "answer=" + answer.getId() + "=" + answer.getMyAnswer());
        }
        // Sends the paper id, the start time from the launch extras and the answers; success comes
        // back through submitAnswerSuccess.
        getPresenter().submmitAnswer(topicListId, starttime, myAnswerRespBeanList);
    }

    /**
     * Pauses the countdown while the screen is not visible. It also hands TimerUtil a callback
     * that posts the stay period with the paper id to the statistics endpoint, ignoring the
     * response either way.
     */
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
                        .put("jjPaperId", topicListId)
                        .put("stayTime", period)
                        .getJson();

                HttpRequest.postBody(API.Statistics.STAY_TEST_EXPAND_EXERCISE, body, new HttpStringCallback() {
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
     * Resumes the countdown paused in onPause, unless submitAnswerSuccess has already cleared it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            timer.resume();
        }

        TimerUtil.onResume();
    }

    /**
     * Builds the presenter around startTestView, through which it reads parameters and updates
     * this screen.
     */
    @NonNull
    @Override
    public StartTestExpandPresenter createPresenter() {
        return new StartTestExpandPresenter(startTestView);
    }

    /**
     * Requests the first page for the launch flag; nothing is loaded when the flag is empty.
     */
    @Override
    protected void loadDataWithP() {
        if (!flag1.isEmpty()) {
            getPresenter().loadData(true, flag1);
        }

    }
}
