/*
 * Shows a paged list of exercise questions for one paper. The user can pick A–D on choice
 * questions, toggle each question's answer analysis, play a question's video, add or remove
 * favourites, and then send the picked answers to SubmitAnswerActivity. The presenter is built
 * around topicView, which supplies the paper id, page number, favourite id and type, and receives
 * loaded pages and network-state changes. The adapter's convert registers each choice question in
 * answerMap by position, and getMyAnswer reads that map when the user submits. A draggable
 * floating button submits by default; after a new intent with flag "1" it instead toggles answer
 * display for every row. Stay time is posted whenever the screen pauses.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorridor.primaryzsd.app.course.p.ExercisesTopicPresenter;
import com.dorridor.primaryzsd.app.course.v.ExercisesTopicView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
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
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 习题
 */
public class ExercisesTopicActivity extends MVPBaseActivity<ExercisesTopicPresenter> {
    /**
     * Backing list handed to the adapter at construction. It is only changed in place with
     * clear/addAll, followed by notifyDataSetChanged, so the adapter keeps reading this same
     * instance.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private CommonAdapter<TopicListData.RespBean> adapter;
    private ImageView ivCommit;
    private ImageView ivNoNetWork;
    private RecyclerView recycler;
    /**
     * Paper id from the launch "id" extra. It is sent as paperId in stay-time stats and on submit,
     * and topicListId() returns it, as "" when null.
     */
    private String topicListId;
    /**
     * When this is "1", the commit button stops submitting and instead toggles every row's answer
     * display. Outside its "0" default it is set only from onNewIntent extras.
     */
    private String flag = "0";
    /**
     * Global show/hide state used while flag is "1". It starts true, so the first rebind after
     * switching shows every analysis.
     */
    private boolean showflag = true;
    private String type;
    private String videoBasePath;
    private int courseId;
    /**
     * Paper question id of the question whose favourite star was last tapped online; eid() hands
     * it to the presenter.
     */
    private int id;
    //小人移动相关的变量
    private int screenWidth;
    private int screenHeight;
    private int btnHeight;
    /**
     * lastX2/lastY2 keep the raw press point for the whole gesture, while lastX/lastY move to the
     * latest point on each ACTION_MOVE. The first pair decides tap versus drag; the second gives
     * per-event deltas.
     */
    int lastX2;
    int lastY2;
    int lastX;
    int lastY;
    /**
     * Keyed by adapter position, not question id. It is filled for choice questions on every bind
     * and every option tap, and cleared when a full load replaces the list so old positions do not
     * point at stale beans.
     */
    private HashMap<Integer, TopicListData.RespBean> answerMap = new HashMap<>();            //答案map
    /**
     * Rebuilt from scratch on each submit and passed whole in the intent.
     */
    private ArrayList<TopicListData.RespBean> myAnswerRespBeanList = new ArrayList<>();      //结果集
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index. It is raised before a load-more request and lowered again in onFaild,
     * so a retry asks for the same page.
     */
    private int mPageNum = 0;               //分页记录

    @Override
    protected void initVariables() {

    }

    /**
     * Reads flag and type from the new intent. When flag is "1", the commit button takes the stop
     * image and every row is rebound, so convert applies its global show/hide branch. Any other
     * flag value leaves the current UI as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            flag = bundle.getString("flag");
            type = bundle.getString("type");
            if (flag.equals("1")) {
                ivCommit.setImageResource(R.mipmap.examination_btn_stop);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts TimerUtil's page timing, which onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        TimerUtil.onResume();
    }

    /**
     * On pause TimerUtil hands a count to this callback, which posts it as stayTime together with
     * the paper id. Both outcomes of the request are ignored, so a failed post is simply dropped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int count) {
                String body = PostBodyUtil.getBodyEntity()
                        .put("paperId", topicListId)
                        .put("stayTime", count).getJson();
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

    /**
     * Builds the screen in this order: back button, paper id, no-network retry image, draggable
     * commit button, recycler with its row binder, then the load-more layout. ivCommit, adapter,
     * recycler and mRefreshLayout are only assigned here, and onNewIntent and the topicView
     * callbacks use them.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_exercises);
        findViewById(R.id.exercises_topic_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The paper id is read once from the launch extras; onNewIntent does not change it.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            topicListId = bundle.getString("id");
        }

        ivCommit = (ImageView) findViewById(R.id.exercise_topic_iv_commit);
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // Tapping the no-network image retries with loadData(true), the same call loadDataWithP
        // uses for the first load.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().loadData(true);
            }
        });

        // Lets the user drag the commit button and still tap it. Each move shifts the view by the
        // raw finger delta, clamped to the decor view size captured on press.
        ivCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // Records the press point in both pairs and snapshots the window and button
                    // sizes, so clamping uses sizes current at the start of this gesture.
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
                        /**
                         * 根据手指的移动,来时刻改变Left,Right,Top,Bottom
                         */
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        // Example of the clamp: with screenWidth 1080 and a 200 px wide button
                        // whose left lands at 950, right becomes 1150, so it is pulled back to
                        // right 1080 and left 880. Top and bottom are clamped the same way against
                        // screenHeight.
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
                        // layout() moves the view directly without touching its layout params, so
                        // a later layout pass of the parent can place it back where the params
                        // say.
                        v.layout(left, top, right, bottom);
                        // Re-anchoring on every move makes the next delta relative to this event
                        // rather than to the press point.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        int disX = (int) event.getRawX() - lastX;
                        int disY = (int) event.getRawY() - lastY;

                        // distX/distY compare the release with the press point. If both stay
                        // within the touch slop, the listener returns false, the view's own
                        // handling receives the release and the click fires. Otherwise true
                        // consumes the release and no click happens. Example: with a 16 px slop, a
                        // 10 px wobble is still a tap and a 40 px drag is not.
                        int distX = (int) (event.getRawX() - lastX2);
                        int distY = (int) (event.getRawY() - lastY2);
                        ViewConfiguration vc = ViewConfiguration.get(ExercisesTopicActivity.this);
                        int minVX = vc.getScaledMinimumFlingVelocity();
                        int maxVX = vc.getScaledTouchSlop();
                        if (Math.abs(distX) < maxVX && Math.abs(distY) < maxVX) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
                // Down and move return false so the view's own touch handling keeps tracking the
                // press and can still raise a click.
                return false;
            }
        });
        // In flag "1" mode each tap flips showflag, swaps the button image and rebinds every row
        // so convert applies the new state. In any other mode a tap builds the submission through
        // getMyAnswer.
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

        recycler = (RecyclerView) findViewById(R.id.exercise_recler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        // Binds one question row. Holders are recycled and keep listeners and colors from earlier
        // rows, so each branch below resets all four options and rewires every listener against
        // this row's bean and position.
        adapter = new CommonAdapter<TopicListData.RespBean>(this, R.layout.item_start_test, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean respBean, final int position) {
                TextView topicCount = holder.getView(R.id.item_start_test_topic_count);
                final LinearLayout linerChoose = holder.getView(R.id.item_start_test_topic_answer_choose);
                final TextView answerA = holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = holder.getView(R.id.item_starttext_answerD);
                final TextImageNewView answertv = holder.getView(R.id.item_start_test_topic_answer);
                // The analysis text is set on every bind; only its visibility changes below.
                answertv.setSpanText(new HashMap<String, String>(), respBean.getAnalyze());
                LinearLayout linerVideoOrAnswer = holder.getView(R.id.item_start_test_topic_show_answer);
                final TextView tvShowAnswer = holder.getView(R.id.item_start_test_topic_tv_show_answer);
                TextView showVideo = holder.getView(R.id.item_start_test_topic_tv_video);
                // Per-row visibility comes from the bean's showFlag, unless the flag "1" branch
                // just below overrides it.
                if (respBean.isShowFlag()) {
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                }
                // In flag "1" mode the global showflag decides. True shows the analysis and the
                // answer/video row and sets the bean's showFlag to false; false hides both.
                if (flag.equals("1")) {
                    //点击停止需要修改ui
                    if (showflag) {
                        tvShowAnswer.setText("收起答案");
                        respBean.setShowFlag(false);
                        answertv.setVisibility(View.VISIBLE);
                        linerVideoOrAnswer.setVisibility(View.VISIBLE);
                    } else {
                        tvShowAnswer.setText("显示答案");
                        linerVideoOrAnswer.setVisibility(View.GONE);
                        answertv.setVisibility(View.GONE);

                    }
                }

                // The video button is only wired when a video path is present. Otherwise it
                // shows the disabled look and drops any listener from an earlier bind of a
                // recycled holder.
                if (!StringUtils.isSpace(respBean.getVideo())) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            getPresenter().getVideo(respBean.getId() + "", respBean.getPaperQuestionId() + "");
                        }
                    });
                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                    showVideo.setOnClickListener(null);
                }
                // Each tap flips the bean's showFlag and sets the label and analysis visibility in
                // place, without a rebind. The next bind reads showFlag again at the top of
                // convert.
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              if (respBean.isShowFlag()) {
                                  tvShowAnswer.setText("收起答案");
                                  //需要修改数据
                                  respBean.setShowFlag(false);
                                  answertv.setVisibility(View.VISIBLE);
                              } else {
                                  respBean.setShowFlag(true);
                                  tvShowAnswer.setText("显示答案");
                                  answertv.setVisibility(View.GONE);
                              }

                          }
                      }

                );
                // Only type 1 questions show the A–D row and are registered in answerMap, so only
                // they reach the submission.
                if (respBean.getType() == 1) {
                    linerChoose.setVisibility(View.VISIBLE);
                    //获取选择的答案
                    int mAnswer = respBean.getIsSelect();
                    // An isSelect of 1–4 highlights that option in white on the pressed
                    // background. Any other value, 0 included, shows all four options in the
                    // normal style.
                    switch (mAnswer) {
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
                    //默认答案为1000请选择, 已选的保留
                    respBean.setMyAnswer(respBean.getIsSelect() > 0 ? 1000 + respBean.getIsSelect() : 1000);
                    // The answer code set just above is 1000 plus isSelect, with plain 1000 for no
                    // choice. For example, isSelect 3 gives 1003 and isSelect 0 gives 1000.
                    // Registering the bean here puts every bound choice question in answerMap even
                    // if no option was ever tapped.
                    answerMap.put(position, respBean);

                    //选择题A选项
                    answerA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each option tap stores isSelect and the matching code from 1001 to
                            // 1004 on the bean, restyles all four options in place, and
                            // re-registers the bean under this row's position. Options B, C and D
                            // below follow the same pattern.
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
                    //选择题B选项
                    answerB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                    //选择题C选项
                    answerC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

                    //选择题D选项
                    answerD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

                // Numbering follows adapter position, so position 0 reads "习题1".
                topicCount.setText("习题" + (position + 1));
                TextView topicScore = holder.getView(R.id.item_start_test_topic_score);
                if (!StringUtils.isSpace("" + respBean.getScore())) {
                    topicScore.setText(respBean.getScore() + "分");
                }
                final ImageView ivCollect = holder.getView(R.id.item_start_iv_collect);
                ivCollect.setVisibility(View.VISIBLE);
                // Checks connectivity first. Offline it only shows a toast and leaves isFav
                // unchanged. Online it stores this question's paper question id in id before
                // calling the presenter, then flips isFav and the star image right away without
                // waiting for a reply.
                setOnClickSolveShake(ivCollect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean availableByPing = NetworkUtils.isConnected();
                        if (availableByPing) {
                            id = respBean.getPaperQuestionId();
                            if (respBean.getIsFav() == 0) {
                                UMEvent.event(UMConstant.event_collect);
                                getPresenter().addCollect();
                                respBean.setIsFav(1);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                            } else {
                                UMEvent.event(UMConstant.event_cancalcollect);
                                respBean.setIsFav(0);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                                getPresenter().cancelCollect();
                            }
                        } else {
                            ToastUtil.showShortToast(R.string.no_net_work);
                        }
                    }
                });
                TextImageNewView topicContent = holder.getView(R.id.item_start_test_topic_content);
                topicContent.setSpanText(new HashMap<String, String>(), respBean.getTitle());
                // The star is reset on every bind from isFav, so a toggled row keeps its state
                // after recycling.
                if (respBean.getIsFav() == 0) {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                } else {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                }
            }
        };

        recycler.setAdapter(adapter);
        // 刷新控件
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);// 设置越界回弹
        mRefreshLayout.setEnableRefresh(false);// 设置下拉刷新功能
        mRefreshLayout.setAutoLoadMore(true);
        // 监听
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Raises the page index before asking the presenter for that page; onFaild rolls it
            // back if the request fails.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // 加载下一页
                mPageNum++;
                getPresenter().loadData(false);
            }

            // Resets paging to page 0 and reloads with loadData(true). Pull-to-refresh is disabled
            // above, so this only runs if a refresh is started some other way.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // 初始化分页 刷新
                mPageNum = 0;
                getPresenter().loadData(true);
            }

        });
    }

    /**
     * Builds the submission from choice questions only, in list order. A question with no entry at
     * its position in answerMap is sent as 1000; otherwise the mapped bean's myAnswer is copied
     * onto the list bean. The list, paper id, jumpflag 0, the current time in milliseconds as a
     * string and istimeover 0 are then passed to SubmitAnswerActivity.
     */
    private void getMyAnswer() {
        UMEvent.event(UMConstant.event_submmit);
        // Clearing first keeps repeated submits from stacking duplicate entries.
        myAnswerRespBeanList.clear();
        for (int i = 0; i < respBeanList.size(); i++) {
            TopicListData.RespBean respBean = respBeanList.get(i);
            if (respBean.getType() == 1) {
                TopicListData.RespBean mapRespBean = answerMap.get(i);
                if (mapRespBean == null) {
                    respBean.setMyAnswer(1000);
                } else {
                    int mMyAnswer = mapRespBean.getMyAnswer();
                    respBean.setMyAnswer(mMyAnswer);
                }
                myAnswerRespBeanList.add(respBean);
            }
        }
        // Logs each question id with its encoded answer code, for example "answer=12=1002".
        for (int i = 0; i < myAnswerRespBeanList.size(); i++) {
            TopicListData.RespBean respBean = myAnswerRespBeanList.get(i);
            LoLog.e("primaryzsd", "answer=" + respBean.getId() + "=" + respBean.getMyAnswer());
        }
        Intent intent = new Intent(this, SubmitAnswerActivity.class);
        intent.putExtra("myAnswerRespBeanList", myAnswerRespBeanList);
        intent.putExtra("paperid", topicListId);
        intent.putExtra("jumpflag", 0);
        intent.putExtra("starttime", System.currentTimeMillis() + "");
        intent.putExtra("istimeover", 0);
        startActivity(intent);

    }

    /**
     * Callbacks handed to the presenter in createPresenter. onSuccess replaces the list,
     * onLoadMoreData appends to it and onFaild steps the page back. The getters report the
     * screen's current paper id, page, favourite id, course id and type.
     */
    ExercisesTopicView topicView = new ExercisesTopicView() {
        @Override
        public void onSuccess(List<TopicListData.RespBean> respList) {
            // A full load replaces the list. answerMap is cleared so its position keys only refer
            // to the new beans.
            answerMap.clear();
            respBeanList.clear();
            respBeanList.addAll(respList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadMoreData(List<TopicListData.RespBean> respList) {
            // An empty page shows a toast but still goes through the append and rebind, which then
            // add nothing.
            if (respList.size() == 0) {
                ToastUtil.showShortToast(R.string.no_topic);
            }
            respBeanList.addAll(respList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFaild() {
            // Undoes the increment from onLoadMore so the failed page is requested again next
            // time. The guard keeps the index from going below 0.
            if (mPageNum > 0) {
                mPageNum--;
            }
        }

        @Override
        public String topicListId() {
            // Returns "" instead of null when no id extra was given.
            return topicListId == null ? "" : topicListId;
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public int pageNum() {
            return mPageNum;
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public int eid() {
            return id;
        }

        @Override
        public int courseId() {
            return courseId;
        }

        @Override
        public String type() {
            return type;
        }

        // Opens ExoPlayerActivity with the given path under the "video" key.
        @Override
        public void videoPath(String basePath) {
            Bundle bundle = new Bundle();
            bundle.putString("video", basePath);
            startActivity(ExoPlayerActivity.class, bundle);

        }

        //无网络
        @Override
        public void noNetWork() {
            // Hides the list, commit button and refresh layout and shows only the retry image;
            // netWrok below reverses each of these.
            recycler.setVisibility(View.GONE);
            ivCommit.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void netWrok() {
            mRefreshLayout.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.VISIBLE);
            ivCommit.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }

        // Ends both the load-more and the refresh indicator, whichever one is running.
        @Override
        public void finshLoadData() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };

    /**
     * Builds the presenter around topicView, so every presenter callback lands in that object.
     */
    @Override
    @NonNull
    public ExercisesTopicPresenter createPresenter() {
        return new ExercisesTopicPresenter(topicView);
    }

    /**
     * The first load uses loadData(true) while mPageNum is still 0.
     */
    @Override
    protected void loadDataWithP() {
        getPresenter().loadData(true);
    }
}
