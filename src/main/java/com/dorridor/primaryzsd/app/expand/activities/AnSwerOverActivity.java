/*
 * Shows a scrollable review of one question list. For each question it marks the correct option
 * and the user's option, and it lets the user reveal the analyses for all questions at once or one
 * at a time. initView builds the views and an adapter over respBeanList, and loadDataWithP asks
 * the presenter for the first page. Results come back through answerOverView, which replaces the
 * list (onSuccess) or appends to it (loadMoreData) before notifying the adapter. mPageNum holds
 * the paging state: load-more raises it, a failure lowers it, and the presenter reads it. onResume
 * and onPause time the visit and post how long it lasted.
 */
package com.dorridor.primaryzsd.app.expand.activities;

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

import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.expand.p.AnswerOverPersenter;
import com.dorridor.primaryzsd.app.expand.v.AnswerOverView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.global.API;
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
 * Screen driven by an AnswerOverPersenter that is built around the answerOverView field. All
 * loading, paging and connectivity results come back through that object and change this
 * activity's fields.
 */
public class AnSwerOverActivity extends MVPBaseActivity<AnswerOverPersenter> {

    private RecyclerView recycler;
    private ImageView ivNoNetWork;
    private String topicListId;
    private CommonAdapter<TopicListData.RespBean> adapter;
    /**
     * List given to the adapter when it is built. The view callbacks only clear and refill this
     * same list in place, then call notifyDataSetChanged, so the adapter and the callbacks always
     * share one instance.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private ImageView ivShowAnswer;
    /**
     * Mode for all answers. When true, every item shows its answer row and its own toggle. When
     * false, all answer rows and analyses are hidden. The per-item bean flag works the other way:
     * a bean whose showFlag is true has its analysis collapsed.
     */
    private boolean showflag = true; // 答案
    private TextView tvTitle;

    private static String TEST_TYPE = "3";//考题类型
    private static String EXERCISE_TYPE = "2";
    private int courseId;
    private int id;
    private static final String JUMP_FLAG = "1";

    private int type;

    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index that the presenter reads through pageNume. Load-more raises it before
     * asking, and onFaild undoes that raise.
     */
    private int mPageNum=0;

    private String videoBasePath;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(final @Nullable Bundle savedInstanceState) {


        setContentView(R.layout.activity_read_over);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            topicListId = bundle.getString("id");
        }
        tvTitle = (TextView) findViewById(R.id.read_over_tv_title);

        tvTitle.setText("考试");

        View tvBack = findViewById(R.id.read_over_iv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // 显示所有的答案和解析
        ivShowAnswer = (ImageView) this.findViewById(R.id.read_over_iv_commit);

        // Going from true to false only hides every answer row. Going from false back to true
        // first clears each bean's flag, and because the per-item flag is inverted, this expands
        // every analysis. Example: the user collapses question 3, hides all, then shows all again,
        // and question 3 comes back expanded.
        ivShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showflag) {
                    showflag = false;
                    ivShowAnswer.setImageResource(R.mipmap.examination_btn_see);
                    adapter.notifyDataSetChanged();
                } else {
                    for (TopicListData.RespBean bean : respBeanList) {
                        bean.setShowFlag(false);
                    }
                    adapter.notifyDataSetChanged();
                    showflag = true;
                    ivShowAnswer.setImageResource(R.mipmap.examination_btn_stop);

                }

            }
        });

        //可随意拖动的显示所有答案按钮代码
        ivShowAnswer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets the click listener still receive the gesture. The handler
                // only returns true on release after a real drag, which stops the drag from also
                // toggling the answers.
                int ea = event.getAction();
                int left, right, top, bottom;
                switch (ea) {
                    // The press point is stored twice. lastX and lastY move on with every move
                    // event, to get step-by-step offsets. lastX2 and lastY2 keep the first press
                    // point, so the release can tell a drag from a tap. The decor view size taken
                    // here sets the limits used for clamping.
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        lastX2 = lastX;
                        lastY2 = lastY;

                        screenWidth = getWindow().getDecorView().getWidth();
                        screenHeight = getWindow().getDecorView().getHeight();
                        btnHeight = ivShowAnswer.getHeight();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offset since the previous event, not since the press, so each move
                        // shifts the button only by the newest step.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        left = v.getLeft() + dx;
                        top = v.getTop() + dy;
                        right = v.getRight() + dx;
                        bottom = v.getBottom() + dy;

                        // Clamps the button inside the decor view while keeping its size. Example:
                        // screenWidth 1080, width 100, left 1000 and dx 50 gives right 1150. That
                        // is past 1080, so right becomes 1080 and left becomes 980.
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

                        // 设置控件位置
                        v.layout(left, top, right, bottom);

                        // 记录当前位置坐标，为下次计算偏移量做准备
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        int dx2 = (int) event.getRawX() - lastX;
                        int dy2 = (int) event.getRawY() - lastY;
                        // Total movement from the first press point, which decides whether the
                        // gesture counts as a tap.
                        dx2 = (int) (event.getRawX() - lastX2);
                        dy2 = (int) (event.getRawY() - lastY2);
                        ViewConfiguration viewConfiguration = ViewConfiguration.get(AnSwerOverActivity.this);
                        int mSlop = viewConfiguration.getScaledMinimumFlingVelocity();
                        // The device-scaled touch slop is the limit used for that decision.
                        mSlop = viewConfiguration.getScaledTouchSlop();
                        // If the movement on both axes stays under the slop, the event falls
                        // through to return false and the click toggles the answers. Otherwise the
                        // release is consumed and no click happens. Example: with a slop of 24, a
                        // move of (10, 5) counts as a tap, while (60, 0) counts as a drag.
                        if (Math.abs(dx2) < mSlop && Math.abs(dy2) < mSlop) {

                        } else {

                            return true;
                        }


                        break;

                }


                return false;
            }
        });


        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);

        recycler = (RecyclerView) findViewById(R.id.read_over_recler);

        // Vertical, non-reversed list with one question per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // convert runs on every bind, recycled holders included. Every view that a later branch
        // may change is therefore reset or set here on every path, so marks, listeners or
        // visibility from an earlier question never carry over.
        adapter = new CommonAdapter<TopicListData.RespBean>(AnSwerOverActivity.this, R.layout.item_start_test, respBeanList) {

            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean topicBean, int position) {

                TextView topicCount = holder.getView(R.id.item_start_test_topic_count);
                // Question numbers are one-based, so position 0 shows as "考题1".
                int count1 = position + 1;

                final LinearLayout linerChoose = holder.getView(R.id.item_start_test_topic_answer_choose);
                final TextView answerA = holder.getView(R.id.item_starttext_answerA);
                final TextView answerB = holder.getView(R.id.item_starttext_answerB);
                final TextView answerC = holder.getView(R.id.item_starttext_answerC);
                final TextView answerD = holder.getView(R.id.item_starttext_answerD);

                // Puts the letter, normal colour and plain background back on all four options
                // before any right or wrong mark is applied.
                answerA.setText("A");
                answerB.setText("B");
                answerC.setText("C");
                answerD.setText("D");
                answerA.setTextColor(answerA.getResources().getColor(R.color.colornormaltext));
                answerB.setTextColor(answerB.getResources().getColor(R.color.colornormaltext));
                answerC.setTextColor(answerC.getResources().getColor(R.color.colornormaltext));
                answerD.setTextColor(answerD.getResources().getColor(R.color.colornormaltext));
                answerA.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.drawable.expand_answer_no));
                answerB.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.drawable.expand_answer_no));
                answerC.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.drawable.expand_answer_no));
                answerD.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.drawable.expand_answer_no));


                final LinearLayout linerVideoOrAnswer = holder.getView(R.id.item_start_test_topic_show_answer);
                final TextView tvShowAnswer = holder.getView(R.id.item_start_test_topic_tv_show_answer);
                final TextView showVideo = holder.getView(R.id.item_start_test_topic_tv_video);
                final TextImageNewView answertv = holder.getView(R.id.item_start_test_topic_answer);

                // The analysis is rendered with an empty span map.
                answertv.setSpanText(new HashMap<>(), topicBean.getAnalyze());

                topicCount.setText("考题" + count1);

                if (topicBean.isShowFlag() == true) {

                    answertv.setVisibility(View.VISIBLE);
                } else {
                    answertv.setVisibility(View.GONE);

                }

                // This block decides the final state of the answer row and the analysis,
                // overriding the visibility set just above. With all answers shown, a bean flag of
                // true gives the label "显示答案" and a hidden analysis.
                if (showflag) { //全部答案显示时，每题答案都展开，并允许单独收起
                    tvShowAnswer.setText(topicBean.isShowFlag() ? "显示答案" : "收起答案");
                    linerVideoOrAnswer.setVisibility(View.VISIBLE);
                    answertv.setVisibility(topicBean.isShowFlag() ? View.GONE : View.VISIBLE);

                } else {
                    answertv.setVisibility(View.GONE);
                    tvShowAnswer.setText("显示答案");
                    linerVideoOrAnswer.setVisibility(View.GONE);

                }

                // The video button is only active when the video path has a non-whitespace
                // character. Otherwise its listener is cleared, so a recycled row cannot open
                // another question's video.
                if (!StringUtils.isSpace(topicBean.getVideo())) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("baseUrl", baseUrl);
                            // The full video address is baseUrl, received through getBaseUrl, with
                            // the question's video path added after it.
                            bundle.putString("video", baseUrl + topicBean.getVideo());
                            startActivity(ExoPlayerActivity.class, bundle);

                        }
                    });

                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                    showVideo.setOnClickListener(null);
                }

                // The per-item toggle flips the bean's flag and updates this row's views directly,
                // without notifying the adapter. Keeping the state on the bean lets it survive a
                // rebind.
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topicBean.isShowFlag()) {
                            tvShowAnswer.setText("收起答案");
                            topicBean.setShowFlag(false);
                            answertv.setVisibility(View.VISIBLE);

                        } else {

                            topicBean.setShowFlag(true);
                            tvShowAnswer.setText("显示答案");
                            answertv.setVisibility(View.GONE);
                        }

                    }
                });

                // The option row is shown only for questions of type 1. Every other type hides it.
                if (topicBean.getType() == 1) {
                    linerChoose.setVisibility(View.VISIBLE);

                    // 显示答案中，如果客户选的对，则在对应的答案中显示对
                    //如果客户选的不对，则在对应的答案和课户的答案中显示

                    if (topicBean.getAnswer().equals("1001")) {
                        // Pattern shared by all four outer branches. The answer code picks the
                        // correct option, which loses its letter and gets the right mark. If the
                        // user's code is one of the other three codes this method checks, that
                        // option gets the wrong mark. Example: answer "1002" and user "1004" marks
                        // B right and D wrong, while A and C keep their letters. A user code that
                        // matches none of them leaves only the right mark.
                        answerA.setText("");
                        answerA.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        //客户选的值和答案相同
                        if (topicBean.getAnswer().equals(topicBean.getUserAnswer())) {
                            answerA.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                            //客户选的值和答案不相同
                        } else if (topicBean.getUserAnswer().equals("1002")) {
                            answerB.setText("");
                            answerB.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1003")) {
                            answerC.setText("");
                            answerC.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1004")) {
                            answerD.setText("");
                            answerD.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        }

                    } else if (topicBean.getAnswer().equals("1002")) {
                        // Same steps as above, with the correct option B.
                        answerB.setText("");
                        answerB.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        if (topicBean.getAnswer().equals(topicBean.getUserAnswer())) {
                            answerB.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        } else if (topicBean.getUserAnswer().equals("1001")) {
                            answerA.setText("");
                            answerA.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1003")) {
                            answerC.setText("");
                            answerC.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1004")) {
                            answerD.setText("");
                            answerD.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        }

                    } else if (topicBean.getAnswer().equals("1003")) {
                        // Same steps as above, with the correct option C.
                        answerC.setText("");
                        answerC.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        if (topicBean.getAnswer().equals(topicBean.getUserAnswer())) {
                            answerC.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        } else if (topicBean.getUserAnswer().equals("1001")) {
                            answerA.setText("");
                            answerA.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1002")) {
                            answerB.setText("");
                            answerB.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1004")) {
                            answerD.setText("");
                            answerD.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        }

                    } else if (topicBean.getAnswer().equals("1004")) {
                        // Same steps as above, with the correct option D.
                        answerD.setText("");
                        answerD.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        if (topicBean.getAnswer().equals(topicBean.getUserAnswer())) {
                            answerD.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_right));
                        } else if (topicBean.getUserAnswer().equals("1001")) {
                            answerA.setText("");
                            answerA.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1002")) {
                            answerB.setText("");
                            answerB.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        } else if (topicBean.getUserAnswer().equals("1003")) {
                            answerC.setText("");
                            answerC.setBackground(AnSwerOverActivity.this.getResources().getDrawable(R.mipmap.cg_wrong));
                        }

                    }

                } else {
                    // For questions that are not type 1, the whole option row is hidden, so no
                    // answer marks are shown.
                    linerChoose.setVisibility(View.GONE);

                }

                TextView topicScore = holder.getView(R.id.item_start_test_topic_score);

                // The score is shown as the number followed by "分".
                String string = "" + topicBean.getScore();
                if (!StringUtils.isSpace(string)) {
                    topicScore.setText(topicBean.getScore() + "分");
                }


                ImageView ivCollect = holder.getView(R.id.item_start_iv_collect);
                // The collect icon from the shared item layout is always hidden on this screen.
                ivCollect.setVisibility(View.GONE);

                TextImageNewView topicContent = (TextImageNewView) holder.getView(R.id.item_start_test_topic_content);
                // The question text is rendered through the same span view as the analysis, with
                // an empty map.
                topicContent.setSpanText(new HashMap<>(), topicBean.getTitle());
            }
        };

        // Pull-to-refresh is turned off and auto load-more is on, so the layout is set up only to
        // fetch further pages.
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);

        recycler.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The index is raised before the request so the presenter reads the new page
                // through pageNume. Example: after page 0, load-more sets it to 1. If that fails,
                // onFaild sets it back to 0 and the next try asks for page 1 again.
                mPageNum++;
                getPresenter().loadData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resets paging to the first page before asking for a fresh load.
                mPageNum=0;
                getPresenter().loadData(true);
            }
        });


    }

    @NonNull
    @Override
    public AnswerOverPersenter createPresenter() {
        // The presenter gets the callback object that links it to this screen's views and fields.
        return new AnswerOverPersenter(answerOverView);
    }

    /**
     * Callbacks the presenter uses. They feed data into respBeanList, expose the request
     * parameters and switch between the list and the no-network views.
     */
    AnswerOverView answerOverView = new AnswerOverView() {

        @Override
        public void onSuccess(List<TopicListData.RespBean> topicListDatas) {
            // Replaces the whole list, for a first load or a reload.
            respBeanList.clear();
            respBeanList.addAll(topicListDatas);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void loadMoreData(List<TopicListData.RespBean> topicListDatas) {
            // An empty page shows a toast. The list is then appended to, unchanged in this case,
            // and notified as usual.
            if (topicListDatas.size() == 0) {
                ToastUtil.showShortToast(R.string.no_topic);
            }
            respBeanList.addAll(topicListDatas);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFaild() {
            // Undoes the load-more raise so the failed page is asked for again, and never goes
            // below 0.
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
        public int courseId() {
            return courseId;
        }

        @Override
        public int eid() {
            return id;
        }

        @Override
        public String topicListId() {
            // A missing "id" extra turns into an empty string, so the presenter never gets null.
            return AnSwerOverActivity.this.topicListId != null ? AnSwerOverActivity.this.topicListId : "";
        }

        @Override
        public void videoPath(String videoPath) {

        }

        @Override
        public void NoNetWork() {
            // Hides the list, the floating button and the refresh layout, and shows the no-network
            // image. netWork does the exact reverse.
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
            // Both indicators are finished, so whichever one is running stops, whether it was a
            // load-more or a refresh.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }

        @Override
        public void getBaseUrl(String baseUrl) {
            // Keeps the base address used to build the full video links in the adapter.
            AnSwerOverActivity.this.baseUrl=baseUrl;
        }
    };


    /**
     * Drag state used only by the floating button's touch listener.
     */
    int lastX, lastY;
    int lastX2, lastY2;
    private int screenWidth;
    private int screenHeight;
    private int btnHeight;
    private String baseUrl;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the visit timing, paired with the TimerUtil.onPause call below.
        MobclickAgent.onResume(this);//统计时长
        TimerUtil.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
        // When paused, TimerUtil passes back a period. It is posted as stayTime with topicListId
        // as jjPaperId, and both the success and error results are ignored.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {


                String body = PostBodyUtil.getBodyEntity()
                        .put("jjPaperId", topicListId)
                        .put("stayTime", period)
                        .getJson();

                HttpRequest.postBody(API.Statistics.STAY_TEST_EXPAND_EXERCISE, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onError(Exception error) {

                    }
                });

            }
        });
    }
    @Override
    protected void loadDataWithP() {
        // First load at page 0, with the flag set to true.
        getPresenter().loadData(true);
    }
}
