/*
 * Shows one pass of four-option questions in a list and runs it in two modes held in flag: "0"
 * lets the user pick an option for each question, and COMPLETE_FLAG ("1") replays the questions
 * with the correct option and any wrong pick marked, plus an answer row that can open each
 * analysis. Questions arrive from NewShutTestPresenter through the newShutTestView callbacks after
 * loadDataWithP, and those callbacks also supply the base URL used for question videos. Picks are
 * gathered in answerMap by list position; getMyAnswer copies them onto the beans and submits,
 * either from the commit dialog or when the countdown of a timed pass runs out. On success the
 * result screen is started, and a later new intent carrying flag "1" switches this screen into
 * review mode. The commit button can be dragged around the screen, and a real drag is kept from
 * also counting as a click.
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

import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.app.expand.entities.PassListBean;
import com.dorridor.primaryzsd.app.expand.p.NewShutTestPresenter;
import com.dorridor.primaryzsd.app.expand.v.NewShutTestView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.DownTimer;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShutTestActivity extends MVPBaseActivity<NewShutTestPresenter> {
    private RecyclerView recycler;
    /**
     * Backing list of the adapter; onSuccess clears and refills this same instance instead of
     * assigning a new list, since the adapter was built around it.
     */
    private List<NewShutTestTopic.TiBean> respBeanList = new ArrayList<>();
    /**
     * Rebuilt on every submit from respBeanList in question order and holding the same bean
     * objects, so the answers written during submission are what review mode later reads back
     * through getUserAnswer.
     */
    private ArrayList<NewShutTestTopic.TiBean> myAnswerRespBeanList = new ArrayList<>();
    private CommonAdapter<NewShutTestTopic.TiBean> adapter;
    /**
     * Read from the launch extras; sent as a string both to load the questions and to submit the
     * answers, and handed back to NewShutActivity on leaving review mode.
     */
    private int passId;
    private ImageView ivCommit, ivNoNetWork;
    private AlertDialog commmitDialog, backAlertDialog;
    private TextView tvLimitTime;
    private int screenWidth, screenHeight;
    private String name;
    private int limit;
    private int btnHeight;
    /**
     * Together with isOver this decides the countdown: it only runs when type is 2 and isOver is
     * 0.
     */
    private int type;
    private DownTimer timer;
    private String baseUrl;
    private int isOver;
    private TextView test_tv_title;
    /**
     * "0" means answering and COMPLETE_FLAG means review; the adapter, the commit button and the
     * back handling all branch on it. Any other value makes convert draw the review marks on the
     * options but leaves the answer row untouched.
     */
    private String flag = "0";
    /**
     * In review mode, whether the answer and video row of each item is shown; the commit button
     * flips it.
     */
    private boolean showflag = true;
    /**
     * Wall-clock millis taken when initView runs, sent along with the submission.
     */
    private long starttime;
    /**
     * Raw touch point of the previous drag step; updated on every ACTION_MOVE so each step moves
     * the button only by its own delta.
     */
    int lastX;
    int lastY;
    /**
     * Raw touch point of ACTION_DOWN, left unchanged during the drag so ACTION_UP can measure the
     * whole distance moved.
     */
    int lastX2;
    int lastY2;
    /**
     * Picked beans keyed by adapter position, which equals their index in respBeanList; a later
     * pick for the same question overwrites the entry, and a question with no entry is submitted
     * as 1000.
     */
    private HashMap<Integer, NewShutTestTopic.TiBean> answerMap = new HashMap<>();
    private TwinklingRefreshLayout mRefreshLayout;
    private static final String COMPLETE_FLAG = "1";
    private int allScore;
    /**
     * Raised by one on each successful submission and passed on to the result screen and to
     * NewShutActivity.
     */
    private int finalUserMaxPass;
    private PassListBean.PassInfoBean passInfoBean;
    /**
     * Receives the presenter's results and updates this activity's list, progress and stored base
     * URL.
     */
    NewShutTestView newShutTestView = new NewShutTestView() {
        @Override
        public void onSuccess(List<NewShutTestTopic.TiBean> ti) {
            // Contents are swapped in place and the whole list is redrawn, so every row is bound
            // again with the new questions.
            respBeanList.clear();
            respBeanList.addAll(ti);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void disLoading() {
            // Ends the progress shown in loadDataWithP.
            hideProgress();
        }

        @Override
        public void netWork() {
        }

        @Override
        public void onBaseUrl(String baseUrl) {
            // Kept for video clicks, which put it in front of the item's video path.
            NewShutTestActivity.this.baseUrl = baseUrl;
        }

        @Override
        public void submitAnswerSuccess() {
            // Cancelling before leaving means the timer's onFinish can no longer call getMyAnswer
            // and submit a second time.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // For example a value of 3 becomes 4 and goes out in the bundle below.
            finalUserMaxPass = finalUserMaxPass + 1;
            // The extras carry COMPLETE_FLAG, type 1, isOver 0, the pass data and the raised count
            // to the result screen.
            Bundle b = new Bundle();
            b.putInt("isOver", 0);
            b.putInt("type", 1);
            b.putInt("passId", passId);
            b.putString("flag", COMPLETE_FLAG);
            b.putSerializable("passInfoBean", passInfoBean);
            b.putString("name", passInfoBean.getName());
            b.putInt("limit", passInfoBean.getLimit());
            b.putInt("finalUserMaxPass", finalUserMaxPass);
            startActivity(NewShutRestultActivity.class, b);
        }

    };


    @Override
    protected void initVariables() {
    }


    /**
     * Runs when this instance is handed a new intent instead of being created again; it refreshes
     * flag and the two counters from its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            flag = arguments.getString("flag");
            allScore = arguments.getInt("allScore");
            finalUserMaxPass = arguments.getInt("finalUserMaxPass");

            // Switching to review swaps the button icon and rebinds every row, which now draws the
            // right and wrong marks from the user answers that getMyAnswer stored on the beans.
            // showflag keeps its value, which starts as true, so the answer rows appear.
            if (COMPLETE_FLAG.equals(flag)) {
                ivCommit.setImageResource(R.mipmap.examination_btn_stop);
                adapter.notifyDataSetChanged();
            }

            // Whenever extras arrive the countdown is cancelled, so onFinish cannot submit again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than cancels, so the remaining time is kept and onResume goes on from it.
        // The timer is cancelled only on destroy, on submit success or on a new intent.
        if (timer != null) {
            timer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is null for untimed passes and after any cancel, so only a running countdown
        // is resumed here.
        if (timer != null) {
            timer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown together with the activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shut_test);
        // Start of the attempt as sent with the submission.
        starttime = System.currentTimeMillis();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras every field keeps its default: flag stays "0", type 0 starts no timer and
        // passId 0 is loaded.
        if (bundle != null) {
            flag = bundle.getString("flag");
            isOver = bundle.getInt("isOver");
            type = bundle.getInt("type");
            passId = bundle.getInt("passId");
            name = bundle.getString("name");
            limit = bundle.getInt("limit");
            allScore = bundle.getInt("allScore");

            allScore = bundle.getInt("allScore");
            finalUserMaxPass = bundle.getInt("finalUserMaxPass");
            passInfoBean = (PassListBean.PassInfoBean) bundle.getSerializable("passInfoBean");
        }

        findViewById(R.id.start_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as onBackPressed: review mode returns to NewShutActivity with the
                // counters, answer mode asks before leaving.
                if (COMPLETE_FLAG.equals(flag)) {
                    Bundle b = new Bundle();
                    b.putInt("passId", passId);
                    b.putInt("allScore", allScore);
                    b.putInt("finalUserMaxPass", finalUserMaxPass);
                    startActivity(NewShutActivity.class, b);
                    finish();
                } else {
                    exitDialog();
                }
            }
        });
        test_tv_title = (TextView) findViewById(R.id.test_tv_title);
        test_tv_title.setText(name);
        recycler = (RecyclerView) findViewById(R.id.start_test_recler);
        tvLimitTime = (TextView) findViewById(R.id.start_test_act_tv_limit_time);

        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // All pull gestures are turned off, so the layout only wraps the list.
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(false);
        mRefreshLayout.setEnableLoadmore(false);


        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        // Only a timed pass (type 2) that is not already over (isOver 0) gets a countdown.
        if (type == 2) {
            if (isOver == 0) {
                if (timer == null) {
                    timer = new DownTimer();
                }
                // limit is in minutes: a limit of 20 gives 20 * 60 * 1000 = 1,200,000 ms, ticking
                // every 1000 ms. The product is int arithmetic and overflows above about 35,791
                // minutes.
                timer.setTotalTime(limit * 60 * 1000);
                timer.setIntervalTime(1000);
                timer.setTimerLiener(new DownTimer.TimeListener() {
                    @Override
                    public void onFinish() {
                        ToastUtil.showShortToast("考试时间到");
                        getMyAnswer();
                    }

                    @Override
                    public void onInterval(long remainTime) {
                        // Each tick shows the remaining time as minutes:seconds through
                        // formatTime.
                        tvLimitTime.setText(formatTime(remainTime));
                    }
                });
                timer.start();
            }
        }

        // Built once here and reused; the commit button only shows it when it is not already
        // showing.
        initCommitDialog();
        // convert runs on every bind of a recycled row, so each branch sets again every option's
        // text, colour, background and listener rather than relying on what the row showed before.
        adapter = new CommonAdapter<NewShutTestTopic.TiBean>(this, R.layout.item_new_shut_test, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final NewShutTestTopic.TiBean respBean, final int position) {
                TextView tvCount = (TextView) holder.getView(R.id.item_start_test_topic_count);
                LinearLayout viewById = (LinearLayout) holder.getView(R.id.item_start_test_topic_answer_choose);
                final TextView answerA = (TextView) holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = (TextView) holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = (TextView) holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = (TextView) holder.getView(R.id.item_starttext_answerD);
                final TextImageNewView answertv = (TextImageNewView) holder.getView(R.id.item_start_test_topic_answer);
                final LinearLayout linerVideoOrAnswer = (LinearLayout) holder.getView(R.id.item_start_test_topic_show_answer);
                final TextView tvShowAnswer = (TextView) holder.getView(R.id.item_start_test_topic_tv_show_answer);
                final TextView showVideo = (TextView) holder.getView(R.id.item_start_test_topic_tv_video);
                answertv.setSpanText(new HashMap<String, String>(), respBean.getAnalyze());

                // In answer mode the analysis visibility follows the item's show flag directly;
                // the review block below overrides it.
                if (respBean.isShowFlag()) {
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                }
                // In review mode with showflag on, every item's answer/video row is shown and its
                // analysis follows the item's own show flag (false means expanded), so an item
                // collapsed by hand stays collapsed. With showflag off they are all hidden.
                if (flag.equals(COMPLETE_FLAG)) {
                    if (showflag) {
                        tvShowAnswer.setText(respBean.isShowFlag() ? "显示答案" : "收起答案");
                        answertv.setVisibility(respBean.isShowFlag() ? View.GONE : View.VISIBLE);
                        linerVideoOrAnswer.setVisibility(View.VISIBLE);
                    } else {
                        answertv.setVisibility(View.GONE);
                        tvShowAnswer.setText("显示答案");
                        linerVideoOrAnswer.setVisibility(View.GONE);
                    }
                }
                // The video button is active only when the item has a non-blank video path; a
                // click plays baseUrl plus that path in ExoPlayerActivity.
                if (!StringUtils.isSpace(respBean.getVideo())) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle videoB = new Bundle();
                            videoB.putString("video", baseUrl + respBean.getVideo());
                            startActivity(ExoPlayerActivity.class,videoB);
                        }
                    });
                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                    // Clearing the listener keeps a recycled row from carrying a previous item's
                    // video click.
                    showVideo.setOnClickListener(null);
                }
                // Flips this item's show flag and its views directly without a rebind; the flag
                // keeps the state for later binds and for the review block above.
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
                // Answer mode: options are tappable and the saved pick is redrawn.
                if (flag.equals("0")) {

                    // isSelect 1 to 4 highlights A to D and clears the other three; any other
                    // value, 0 included, shows all four unpicked.
                    switch (respBean.getIsSelect()) {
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
                    // Each answer-mode bind resets userAnswer to 1000; the submitted value is
                    // rebuilt from answerMap in getMyAnswer, not read from here.
                    respBean.setUserAnswer("1000");
                    // A tap stores the option code (1001 for A) and isSelect 1 on the bean,
                    // highlights only A and records the bean under its position. B, C and D below
                    // follow the same pattern with 1002 to 1004 and isSelect 2 to 4.
                    answerA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respBean.setMyAnswer(1001);
                            respBean.setUserAnswer("1001");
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


                    // Option B: code 1002, isSelect 2, only B highlighted, bean recorded at this
                    // position.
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
                            respBean.setUserAnswer("1002");
                            answerMap.put(position, respBean);

                        }
                    });

                    // Option C: code 1003, isSelect 3, only C highlighted, bean recorded at this
                    // position.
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
                            respBean.setUserAnswer("1003");
                            answerMap.put(position, respBean);
                        }
                    });

                    // Option D: code 1004, isSelect 4, only D highlighted, bean recorded at this
                    // position.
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
                            respBean.setUserAnswer("1004");
                            answerMap.put(position, respBean);
                        }
                    });

                } else {
                    // Review mode: every option first gets its letter, the normal text colour and
                    // the plain review background, and taps are removed.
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


                    // The correct code 1001 to 1004 maps to A to D, whose letter is cleared and
                    // which gets the right mark; if the user code names another option, that one
                    // gets the wrong mark. Example: answer "1003" with user "1001" marks C right
                    // and A wrong; user "1000" (no pick) marks only C. An answer outside 1001 to
                    // 1004 leaves all four plain.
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
                // Numbering counts from 1: position 0 shows 考题1.
                tvCount.setText("考题" + (position + 1));
                ImageView ivCollet = (ImageView) holder.getView(R.id.item_start_iv_collect);
                // The collect icon is always hidden on this screen.
                ivCollet.setVisibility(View.GONE);
                TextImageNewView tvContent = (TextImageNewView) holder.getView(R.id.item_start_test_topic_content);
                tvContent.setSpanText(new HashMap<String, String>(), respBean.getTitle());
            }

        };
        recycler.setAdapter(adapter);
        ivCommit = (ImageView) findViewById(R.id.start_test_iv_commit);
        // The commit icon follows the mode: the review icon for COMPLETE_FLAG, the submit icon
        // otherwise.
        if (flag.equals(COMPLETE_FLAG)) {
            ivCommit.setImageResource(R.mipmap.examination_btn_stop);
        } else {
            ivCommit.setImageResource(R.mipmap.examination_btn_assignment);
        }
        // In review mode the button toggles showflag: turning it off hides every answer row,
        // turning it on marks every item expanded and shows all rows again. In answer mode it
        // opens the commit dialog.
        setOnClickSolveShake(ivCommit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals(COMPLETE_FLAG)) {
                    if (showflag) {
                        showflag = false;
                        ivCommit.setImageResource(R.mipmap.examination_btn_see);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Setting every show flag to false means all analyses open again,
                        // including ones collapsed by hand.
                        for (NewShutTestTopic.TiBean bean : respBeanList) {
                            bean.setShowFlag(false);
                        }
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

        // A view's touch listener runs before its own click handling; this one moves the button
        // with the finger and decides on release whether the gesture may still count as a click.
        ivCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        // The press point is saved twice: once as the moving reference and once as
                        // the fixed start for the release check.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        lastX2 = lastX;
                        lastY2 = lastY;
                        //获得屏幕宽高
                        screenWidth = getWindow().getDecorView().getWidth();
                        screenHeight = getWindow().getDecorView().getHeight();
                        btnHeight = ivCommit.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //获得移动后的位置
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int l = v.getLeft() + dx;
                        int t = v.getTop() + dy;
                        int r = v.getRight() + dx;
                        int b = v.getBottom() + dy;
                        //判断是否超出屏幕，避免按钮拖动到屏幕外
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }

                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }

                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        // The button is laid out directly at the new bounds.
                        v.layout(l, t, r, b);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a real drag consumes the event so that no click is fired
                        int dx2 = (int) (event.getRawX() - lastX2);
                        int dy2 = (int) (event.getRawY() - lastY2);

                        ViewConfiguration configuration = ViewConfiguration.get(NewShutTestActivity.this);

                        int mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
                        int mTouchSlop = configuration.getScaledTouchSlop();
                        if (Math.abs(dx2) < mTouchSlop && Math.abs(dy2) < mTouchSlop) {
                        } else {
                            return true;
                        }

                        break;
                }
                // Press and move events return false so the view still tracks the press and can
                // turn it into a click.
                return false;
            }


        });

    }

    @Override
    public void onBackPressed() {
        // Review mode has nothing to lose, so it goes straight back to NewShutActivity with the
        // counters and closes; answer mode asks first.
        if (COMPLETE_FLAG.equals(flag)) {
            Bundle b = new Bundle();
            b.putInt("passId", passId);
            b.putInt("allScore", allScore);
            b.putInt("finalUserMaxPass", finalUserMaxPass);
            startActivity(NewShutActivity.class, b);
            finish();
        } else {
            exitDialog();
        }
    }

    /**
     * Builds a fresh dialog on each call and stores it in backAlertDialog, so the button handlers
     * act on the one being shown. The cancel button dismisses it and finishes the activity without
     * submitting; the confirm button only dismisses it and the test goes on.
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
     * Formats milliseconds as unpadded minutes, a colon and two-digit seconds: 125,000 ms gives
     * 2:05 and 3,900,000 ms gives 65:00. Zero gives 0:00, and so does anything under 1000 ms,
     * since minutes and seconds both round down to 0.
     */
    public static String formatTime(long ms) {
        String ftime = "0:00";
        if (ms != 0) {
            StringBuilder formatTime = new StringBuilder();
            long minute = ms / (1000 * 60);
            formatTime.append("" + minute).append(":");
            int second = (int) ((ms % (60 * 1000)) / 1000);
            if (second < 10) {
                formatTime.append("0" + second);
            } else {
                formatTime.append(second);
            }
            ftime = formatTime.toString();
        }
        return ftime;
    }

    /**
     * The cancel button only dismisses; the commit button dismisses and then submits through
     * getMyAnswer.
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
     * Writes the final answer onto each question in list order: a question with an answerMap entry
     * gets that entry's option code as both userAnswer and myAnswer, and one without gets 1000.
     * The same bean objects go into myAnswerRespBeanList and are sent with starttime and passId;
     * success comes back through submitAnswerSuccess.
     */
    private void getMyAnswer() {
        UMEvent.event(UMConstant.event_submmit);
        myAnswerRespBeanList.clear();
        for (int i = 0; i < respBeanList.size(); i++) {
            NewShutTestTopic.TiBean respBean = respBeanList.get(i);
            NewShutTestTopic.TiBean mapRespBean = answerMap.get(i);
            if (mapRespBean == null) {
                respBean.setUserAnswer("1000");
                respBean.setMyAnswer(1000);
            } else {
                int myAnswer = mapRespBean.getMyAnswer();
                respBean.setUserAnswer(myAnswer + "");
                respBean.setMyAnswer(myAnswer);
            }
            myAnswerRespBeanList.add(respBean);
        }

        for (int i = 0; i < myAnswerRespBeanList.size(); i++) {
            NewShutTestTopic.TiBean tiBean = myAnswerRespBeanList.get(i);
            // Logs each question id with its submitted code.
            LoLog.e("primaryzsd", "answer="+tiBean.getId() + "="+tiBean.getMyAnswer());
        }
        getPresenter().submmitAnswer( starttime,myAnswerRespBeanList, passId + "");
    }

    @NonNull
    @Override
    public NewShutTestPresenter createPresenter() {
        // The presenter reports back through newShutTestView.
        return new NewShutTestPresenter(newShutTestView);
    }

    @Override
    protected void loadDataWithP() {
        // The progress stays up until the presenter calls disLoading.
        showProgress(false);
        getPresenter().loadData(passId + "");
    }

}
