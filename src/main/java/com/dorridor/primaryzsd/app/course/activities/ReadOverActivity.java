/*
 * Shows a paged list of exam or exercise questions for one question list, where the user can pick
 * choice answers, reveal each analysis, play a question's video and favorite exercise questions.
 * The intent's "type" extra picks exam or exercise wording, and the "id" extra names the list.
 * Both reach the presenter through the readOverView callback object, along with the page number,
 * the course id and the question id of the last favorite tap. The presenter loads data and calls
 * back into readOverView, which fills respBeanList and refreshes the adapter. A draggable floating
 * button flips showflag, which every row binding reads, and the pause hook reports stay time to a
 * statistics endpoint.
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
import com.umeng.analytics.MobclickAgent;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.p.ReadOverPersenter;
import com.dorridor.primaryzsd.app.course.v.ReadOverView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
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
 * Ties ReadOverPersenter to the views only through readOverView: createPresenter builds the
 * presenter with it, and loadDataWithP starts the first load.
 */
public class ReadOverActivity extends MVPBaseActivity<ReadOverPersenter> {

    private TextView tvTitle;
    //装所有的的题目列表
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    /**
     * Bound to respBeanList in initView. The presenter callbacks change that same list in place
     * and then notify this adapter.
     */
    private CommonAdapter<TopicListData.RespBean> adapter;
    private RecyclerView recycler;
    //考试类型
    private static String TEST_TYPE = "3";
    //习题类型
    private static String EXERCISE_TYPE = "2";
    /**
     * Value of the "id" extra. It is sent as paperId in the stay-time report and given to the
     * presenter through topicListId(), where null becomes an empty string.
     */
    private String topicListId;
    //标题类型
    private String titleType;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * ivNoNetWork takes the list's place while offline, and ivShowAnswer is the draggable button
     * that flips showflag.
     */
    private ImageView ivNoNetWork, ivShowAnswer;

    /**
     * Global answer visibility, read on every row bind. It starts true, so answers and the answer
     * bar show until the floating button is tapped.
     */
    private boolean showflag = true;
    private String videoBasePath;
    /**
     * Zero-based page index the presenter reads through pageNume. onLoadMore raises it before each
     * load, and onFaild rolls it back.
     */
    private int mPageNum = 0;
    /**
     * Copied from the tapped question just before a favorite add or cancel, so the presenter can
     * read it through courseId().
     */
    private int courseId;
    private static final String JUMP_FLAG = "1";
    /**
     * Paper question id of the last favorite tap, read by the presenter through eid().
     */
    private int id;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_read_over);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras should carry "id" and "type". titleType set here is read again by every row
        // bind and by the analytics hooks.
        if (extras != null) {
            topicListId = extras.getString("id");
            titleType = extras.getString("type");
        }
        tvTitle = (TextView) findViewById(R.id.read_over_tv_title);

        // Only "3" and "2" set a title. Any other type keeps the layout's own text.
        if (titleType.equals(TEST_TYPE)) {
            tvTitle.setText("考试");
        } else if (titleType.equals(EXERCISE_TYPE)) {
            tvTitle.setText("习题");
        }

        findViewById(R.id.read_over_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivShowAnswer = (ImageView) findViewById(R.id.read_over_iv_commit);
        ivShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and calling notifyDataSetChanged re-binds every row, and each
                // row then shows or hides its answer bar from showflag. The icon is swapped to
                // match.
                if (showflag) {
                    showflag = false;
                    ivShowAnswer.setImageResource(R.mipmap.examination_btn_see);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    showflag = true;
                    ivShowAnswer.setImageResource(R.mipmap.examination_btn_stop);
                }
            }
        });

        // Makes the button draggable while keeping its click. The listener returns false except at
        // the end of a real drag, so a plain tap still reaches the click listener above.
        ivShowAnswer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        // lastX2/lastY2 keep the press point for the whole gesture, while
                        // lastX/lastY follow each move step.
                        lastX2 = lastX;
                        lastY2 = lastY;
                        // Drag bounds are the decor view's size, read when the press starts.
                        screenWidth = ReadOverActivity.this.getWindow().getDecorView()
                                .getWidth();
                        screenHeight = ReadOverActivity.this.getWindow().getDecorView()
                                .getHeight();
                        btnHeight = ivShowAnswer.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Shifts the view by the step delta, then clamps it inside the window.
                        // Here l and r are left and right, b holds the new top and t the new
                        // bottom. Example: with screenWidth 1080 and a view 200 wide, a left of
                        // 950 gives r 1150, so r is clamped to 1080 and l to 880.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int l = v.getLeft() + dx;
                        int b = v.getTop() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getBottom() + dy;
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
                        // layout moves the view directly without touching its layout params.
                        v.layout(l, b, r, t);
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int dxx = (int) event.getRawX() - lastX;
                        int dyy = (int) event.getRawY() - lastY;
                        // Total distance from the press point, not the last step, decides between
                        // tap and drag.
                        int disX = (int) (event.getRawX() - lastX2);
                        int disY = (int) (event.getRawY() - lastY2);
                        ViewConfiguration vc = ViewConfiguration.get(ReadOverActivity.this);
                        int mTouchSlop = vc.getScaledTouchSlop();
                        int slop = vc.getScaledMinimumFlingVelocity();
                        // 移动超过触摸阈值时消费事件，不触发点击
                        if (Math.abs(disX) >= mTouchSlop || Math.abs(disY) >= mTouchSlop) {

                            // Consuming the up event stops the view's click from firing. Example:
                            // with a slop of 24 px, a 30 px drag returns here and showflag stays
                            // as it is, while a 10 px wobble falls through and the tap toggles it.
                            return true;
                        }
                        break;
                }
                // Returning false hands the event on to the view's own touch handling, which
                // produces the click.
                return false;
            }
        });

        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        recycler = (RecyclerView) findViewById(R.id.read_over_recler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // Each bind rebuilds a row from its RespBean and re-registers every listener, because
        // holders are recycled and each listener captures this row's bean and views.
        adapter = new CommonAdapter<TopicListData.RespBean>(ReadOverActivity.this, R.layout.item_start_test, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, TopicListData.RespBean respBean, int position) {
                TextView topicCount = holder.getView(R.id.item_start_test_topic_count);
                LinearLayout linerChoose = (LinearLayout) holder.getView(R.id.item_start_test_topic_answer_choose);
                final TextView answerA = (TextView) holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = (TextView) holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = (TextView) holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = (TextView) holder.getView(R.id.item_starttext_answerD);
                LinearLayout linerVideoOrAnswer = (LinearLayout) holder.getView(R.id.item_start_test_topic_show_answer);
                final TextView tvShowAnswer = (TextView) holder.getView(R.id.item_start_test_topic_tv_show_answer);
                final TextView showVideo = (TextView) holder.getView(R.id.item_start_test_topic_tv_video);
                final TextImageNewView answertv = (TextImageNewView) holder.getView(R.id.item_start_test_topic_answer);
                // An empty span map is passed to setSpanText for both this analysis text and the
                // title further down.
                HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
                answertv.setSpanText(stringIntegerHashMap, respBean.getAnalyze());

                // The per-row flag sets the analysis visibility first, but the showflag branch
                // right after always replaces that result.
                if (respBean.isShowFlag()) {
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                }


                // When answers are globally on, the bean's flag is reset to false, so the row's
                // own toggle first hides the analysis. When they are off, the whole answer bar is
                // hidden.
                if (showflag) {
                    tvShowAnswer.setText("收起答案");
                    linerVideoOrAnswer.setVisibility(View.VISIBLE);
                    respBean.setShowFlag(false);
                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);
                    tvShowAnswer.setText("显示答案");
                    linerVideoOrAnswer.setVisibility(View.GONE);
                }
                // A question with a non-blank video gets the active style and a click that asks
                // the presenter for the video. The presenter answers through videoPath, which
                // opens the player.
                if (!StringUtils.isSpace(respBean.getVideo())) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));

                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //展示视频
                            getPresenter().getVideo(respBean.getId() + "", respBean.getPaperQuestionId() + "");
                        }
                    });
                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    // Clearing the listener matters because a recycled holder may still carry one
                    // from a row that had a video.
                    showVideo.setOnClickListener(null);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                }
                // Toggles only this row's analysis, with no rebind. A true bean flag means hidden,
                // so the tap shows the analysis and clears the flag; a false flag does the
                // reverse.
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
                // Type 1 questions show the four choice buttons. isSelect 1 to 4 highlights A to
                // D, and any other value leaves all four plain.
                if (respBean.getType() == 1) {
                    linerChoose.setVisibility(View.VISIBLE);
                    switch (respBean.getIsSelect()) {
                        case 1:
                            answerA.setTextColor(answerA.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                            /**
                             * 改变背景色
                             */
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
                    // Each choice click stores a position in isSelect, which restores the
                    // highlight on rebind, and a code in myAnswer. A sets 1 and 1001, B sets 2 and
                    // 1002, C sets 3 and 1003, and D sets 4 and 1004.
                    answerA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            respBean.setMyAnswer(1001);
                            respBean.setIsSelect(1);
                            answerA.setTextColor(answerB.getResources().getColor(R.color.colorWhite));
                            answerB.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerC.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            answerD.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                            /**
                             * 改变背景色
                             */
                            answerA.setBackground(getResources().getDrawable(R.drawable.choosepress));
                            answerD.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerB.setBackground(getResources().getDrawable(R.drawable.choosenormal));
                            answerC.setBackground(getResources().getDrawable(R.drawable.choosenormal));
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
                        }
                    });
                } else {
                    linerChoose.setVisibility(View.GONE);
                }
                // Numbering is one-based from the adapter position, so the third row reads 考题3 for
                // exams or 习题3 for exercises.
                int count = position + 1;
                if (titleType.equals(TEST_TYPE)) {
                    topicCount.setText("考题" + count);
                } else if (titleType.equals(EXERCISE_TYPE)) {
                    topicCount.setText("习题" + count);
                }
                TextView topicScore = holder.getView(R.id.item_start_test_topic_score);
                if (!StringUtils.isSpace(respBean.getScore() + "")) {
                    // The score is shown with a 分 suffix.
                    topicScore.setText(respBean.getScore() + "分");
                }
                final ImageView ivCollect = holder.getView(R.id.item_start_iv_collect);
                // Only exercise questions show the favorite icon; exams hide it.
                if (titleType.equals(EXERCISE_TYPE)) {
                    ivCollect.setVisibility(View.VISIBLE);
                } else if (titleType.equals(TEST_TYPE)) {
                    ivCollect.setVisibility(View.GONE);
                }
                // Registered through the base activity helper setOnClickSolveShake rather than a
                // plain click listener.
                setOnClickSolveShake(ivCollect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While offline, a tap only shows a toast and changes nothing.
                        boolean b = NetworkUtils.isConnected();
                        if (b) {
                            // id and courseId must be set before the presenter call, because the
                            // presenter reads them back through eid() and courseId().
                            id = respBean.getPaperQuestionId();
                            courseId = respBean.getCourseId();
                            if (respBean.getIsFav() == 0) {
                                UMEvent.event(UMConstant.event_collect);
                                getPresenter().addCollect();
                                // The bean and icon change at once, before any presenter result,
                                // so later binds draw the new state.
                                respBean.setIsFav(1);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                            } else {
                                UMEvent.event(UMConstant.event_cancalcollect);
                                respBean.setIsFav(0);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                                // 取消收藏
                                getPresenter().cancelCollect();
                            }
                        } else {
                            // The same no-network message is used for both add and cancel taps.
                            ToastUtil.showShortToast(R.string.no_net_work);
                        }
                    }
                });
                final TextImageNewView topicContent = holder.getView(R.id.item_start_test_topic_content);
                HashMap<String, Integer> spanText = new HashMap<>();
                topicContent.setSpanText(spanText, respBean.getTitle());
                // The icon is set from isFav on every bind, so a recycled row never keeps another
                // question's favorite state.
                if (respBean.getIsFav() == 0) {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                } else {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                }
            }
        };
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        // Pull-to-refresh is off and load-more fires on its own near the end, so onLoadMore drives
        // the paging.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        recycler.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page advances before the load, and onFaild steps it back so a retry asks for
                // the same page.
                mPageNum++;
                getPresenter().loadData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts at page zero and asks the presenter for a replacing load.
                mPageNum = 0;
                getPresenter().loadData(true);
            }
        });
    }

    private int screenWidth;
    private int screenHeight;
    private int btnHeight;
    /**
     * Drag state shared by the touch events of a single gesture.
     */
    int lastX, lastY, lastX2, lastY2;

    @Override
    protected void loadDataWithP() {
        // First page load, which replaces the whole list through onSuccess.
        getPresenter().loadData(true);
    }

    @NonNull
    @Override
    public ReadOverPersenter createPresenter() {
        // The presenter gets readOverView, which is its only link back to this activity.
        return new ReadOverPersenter(readOverView);
    }

    /**
     * Callback object the presenter uses both to read request inputs and to push results and view
     * states.
     */
    ReadOverView readOverView = new ReadOverView() {

        @Override
        public void onSuccess(List<TopicListData.RespBean> data) {
            // A first-page result replaces every row before the adapter is told.
            respBeanList.clear();
            respBeanList.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void loadMoreData(List<TopicListData.RespBean> data) {
            // An empty page only shows a toast, and adding it leaves the list unchanged.
            if (data.size() == 0) {
                ToastUtil.showShortToast(R.string.no_topic);
            }
            respBeanList.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFaild() {
            // Undoes the increment from onLoadMore so no page is skipped. The guard keeps the
            // index from going below zero.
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
        public String type() {
            return titleType;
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
            // Null becomes an empty string so the presenter always gets a value.
            return topicListId != null ? topicListId : "";
        }

        @Override
        public void videoPath(String videoPath) {
            Bundle bundle = new Bundle();
            // The player gets the path under the "video" key.
            bundle.putString("video", videoPath);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public void NoNetWork() {
            // Offline mode hides the list, the toggle button and the refresh layout and shows the
            // no-network image. netWork undoes each of these.
            recycler.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
            ivShowAnswer.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void netWork() {
            recycler.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
            ivShowAnswer.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public int pageNume() {
            return mPageNum;
        }

        @Override
        public void loadFinsh() {
            // Both finishers are called so the indicator stops whichever kind of load was running.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Picks the analytics page name by type. Calling equals on the constant means a null
        // titleType matches neither branch instead of throwing.
        if (EXERCISE_TYPE.equals(titleType)) {
            MobclickAgent.onPageStart("练习列表:16842755");
        } else if (TEST_TYPE.equals(titleType)) {
            MobclickAgent.onPageStart("考试列表:16842755");
        }
        MobclickAgent.onResume(this);
        // The stay timer resumes here and pauses in onPause, whose PostPeriod callback sends the
        // report.
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EXERCISE_TYPE.equals(titleType)) {
            MobclickAgent.onPageStart("练习列表:16842755");
        } else if (TEST_TYPE.equals(titleType)) {
            MobclickAgent.onPageStart("考试列表:16842755");
        }
        MobclickAgent.onPause(this);
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // Reports the period as stayTime for this paperId. Both success and error are
                // ignored, so a failed report is not retried.
                String body = PostBodyUtil.getBodyEntity()
                        .put("paperId", topicListId)
                        .put("stayTime", period)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_TEST_EXERCISE, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });
            }
        });
    }
}
