/*
 * Shows a paged list of a course's practice or exam topics, chosen by the extra "type" ("2"
 * practice, "3" exam), and opens the matching screen for each row. Every onResume reloads page 0.
 * Pull-to-refresh and load-more set flag and pageNum before calling the presenter, which reads
 * type, courseId and pageNum back through topicChooseView. Results come back to onSuccess, which
 * replaces the list on a refresh and appends on a load-more, or to onFaild, which undoes the page
 * step. noNetWork and netWork switch between the list and a retry image, and stay time is posted
 * with the course id on pause.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicChooseBeen;
import com.dorridor.primaryzsd.app.course.p.TopicChoosePresenter;
import com.dorridor.primaryzsd.app.course.v.TopicChooseView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicChooseActivity extends MVPBaseActivity<TopicChoosePresenter> {
    private String type;// 2练习 3考试
    private CommonAdapter<TopicChooseBeen> adapter;
    private List<TopicChooseBeen> topicChooseBeens = new ArrayList<>();
    private String courseId;
    private RecyclerView recyler;
    private TwinklingRefreshLayout twinkRefreshLayout;
    private boolean flag = true;// true为刷新，false为加载

    private int pageNum = 0;
    private ImageView ivNoNetWork;


    @Override
    protected void initVariables() {

    }

    /**
     * These type values are compared against the "type" extra to pick the title, row labels and
     * target screens.
     */
    public static final String TYPE_FLAG_EXERCRSE = "2";
    public static final String TYPE_FLAG_TEST = "3";

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_choose);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            courseId = bundle.getString("courseId");
        }
        TextView tv_choose_topic = (TextView) findViewById(R.id.choose_topic_tv_title);
        // Only "3" and "2" set a title; any other type leaves the layout's default text.
        if (type.equals(TYPE_FLAG_TEST)) {
            tv_choose_topic.setText("考试");
        } else if (type.equals(TYPE_FLAG_EXERCRSE)) {
            tv_choose_topic.setText("习题");
        }

        findViewById(R.id.choose_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        twinkRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.choose_test_twinklingRefreshLayout);
        // Both pull directions are enabled; each handler sets flag first, so onSuccess knows
        // whether to replace or append the page.
        twinkRefreshLayout.setEnableRefresh(true);
        twinkRefreshLayout.setEnableOverScroll(true);
        twinkRefreshLayout.setEnableLoadmore(true);
        twinkRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from page 0, however many pages were appended before.
                flag = true;
                pageNum = 0;
                getPresenter().loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                flag = false;
                // Load-more steps the page before loading: from page 0 it asks for page 1, and if
                // that fails, onFaild puts it back to 0.
                pageNum++;
                getPresenter().loadData();
            }
        });

        // Hidden until noNetWork shows it in place of the list.
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the current flag, so the result is handled like the last refresh or
                // load-more. A failed load-more has rolled pageNum back, so it advances again.
                if (!flag) {
                    pageNum++;
                }
                getPresenter().loadData();
            }
        });

        recyler = (RecyclerView) findViewById(R.id.choose_test_recyler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyler.setLayoutManager(mLayoutManager);
        // Rows are bound from topicChooseBeens, the same list that onSuccess clears and fills, so
        // that list is only ever changed in place.
        adapter = new CommonAdapter<TopicChooseBeen>(this, R.layout.item_test_choose_adapter, topicChooseBeens) {
            @Override
            protected void convert(ViewHolder holder, final TopicChooseBeen topicChooseBeen, int position) {
                TextView choose_test_tv_name = holder.getView(R.id.choose_test_tv_name);
                final TextView choose_test_tv_state = holder.getView(R.id.choose_test_tv_state);
                final ImageView choose_test_icon = holder.getView(R.id.choose_test_icon);

                RelativeLayout choose_test_rl = holder.getView(R.id.choose_test_rl);
                TextView choose_test_source = holder.getView(R.id.choose_test_source);
                // The click checks the row's isAuditor when tapped. "1" opens the topic to take;
                // any other value opens ReadOverActivity with only type and id.
                setOnClickSolveShake(choose_test_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topicChooseBeen.getIsAuditor().equals("1")) {
                            Bundle bundle = new Bundle();
                            // id and questionCount go as strings and limitTime as an int, matching
                            // how TestActivity reads them back with getString and getInt.
                            bundle.putString("id", topicChooseBeen.getId() + "");
                            bundle.putString("name", topicChooseBeen.getName());
                            bundle.putInt("limitTime", topicChooseBeen.getLimitTime());
                            bundle.putString("type", type);
                            bundle.putString("questionCount", topicChooseBeen.getQuestionCount() + "");
                            // An exam opens the TestActivity intro and practice opens
                            // ExercisesTopicActivity; any other type starts nothing.
                            if (type.equals(TYPE_FLAG_TEST)) {
                                startActivity(TestActivity.class, bundle);
                            } else if (type.equals(TYPE_FLAG_EXERCRSE)) {
                                startActivity(ExercisesTopicActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("id", topicChooseBeen.getId() + "");
                            startActivity(ReadOverActivity.class, bundle);
                        }
                    }
                });
                choose_test_tv_name.setText(topicChooseBeen.getName());
                // Row look by isAuditor: "1" shows the exam or practice label, "2" shows pending
                // review, and "3" shows reviewed with the total score.
                if (topicChooseBeen.getIsAuditor().equals("1")) {
                    if (type.equals(TYPE_FLAG_TEST)) {
                        choose_test_tv_state.setText("考试");
                    } else {
                        choose_test_tv_state.setText("练习");
                    }
                    // Each branch sets the score view's visibility and the name colour itself,
                    // because recycled rows keep whatever an earlier item set.
                    choose_test_source.setVisibility(View.GONE);
                    choose_test_tv_name.setTextColor(getResources().getColor(R.color.colornormaltext));
                    choose_test_icon.setImageResource(R.mipmap.exercises_icon_practice);
                    choose_test_tv_state.setBackgroundResource(R.mipmap.exercises_btn_practice);
                } else if (topicChooseBeen.getIsAuditor().equals("2")) {
                    choose_test_tv_state.setText("待批阅");
                    choose_test_source.setVisibility(View.GONE);
                    choose_test_tv_name.setTextColor(getResources().getColor(R.color.colornormaltext));
                    choose_test_icon.setImageResource(R.mipmap.exercises_icon_practice);
                    choose_test_tv_state.setBackgroundResource(R.mipmap.exercises_btn_wait);
                } else if (topicChooseBeen.getIsAuditor().equals("3")) {
                    choose_test_source.setVisibility(View.VISIBLE);
                    choose_test_source.setText(topicChooseBeen.getAllscore());
                    choose_test_tv_state.setText("已批阅");
                    choose_test_tv_name.setTextColor(getResources().getColor(R.color.colorexercisered));
                    choose_test_icon.setImageResource(R.mipmap.exercises_icon_mark);
                    choose_test_tv_state.setBackgroundResource(R.mipmap.exercises_btn_mark);
                }
            }
        };

        recyler.setAdapter(adapter);
    }

    @Override
    @NonNull
    public TopicChoosePresenter createPresenter() {
        return new TopicChoosePresenter(topicChooseView);
    }

    TopicChooseView topicChooseView = new TopicChooseView() {
        @Override
        public void onSuccess(List<TopicChooseBeen> topicChooseBeens) {
            // A refresh replaces the list and a load-more appends the page; each branch then stops
            // its own indicator.
            if (flag) {
                TopicChooseActivity.this.topicChooseBeens.clear();
                TopicChooseActivity.this.topicChooseBeens.addAll(topicChooseBeens);
                adapter.notifyDataSetChanged();
                twinkRefreshLayout.finishRefreshing();
            } else {
                TopicChooseActivity.this.topicChooseBeens.addAll(topicChooseBeens);
                adapter.notifyDataSetChanged();
                twinkRefreshLayout.finishLoadmore();
            }
        }

        @Override
        public void onFaild() {
            // Only a load-more advanced pageNum, so only it is rolled back; for example, a failed
            // request for page 2 leaves pageNum at 1.
            if (!flag) {
                pageNum--;
            }
            // Both indicators are stopped, because the failure may come from either a refresh or a
            // load-more.
            twinkRefreshLayout.finishLoadmore();
            twinkRefreshLayout.finishRefreshing();
        }

        @Override
        public String type() {
            // A null or whitespace-only type is sent as an empty string instead.
            return !StringUtils.isSpace(type) ? type : "";
        }

        @Override
        public String courseId() {
            // courseId gets the same empty-string fallback.
            return !StringUtils.isSpace(courseId) ? courseId : "";
        }

        @Override
        public int pageNum() {
            // The presenter reads this at request time, so it must be set before each loadData
            // call, as every caller here does.
            return pageNum;
        }

        @Override
        public void showLoading() {
            showProgress(false);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void noNetWork() {
            // Hides the list and the refresh layout and shows the retry image; netWork below
            // undoes exactly this.
            recyler.setVisibility(View.GONE);
            twinkRefreshLayout.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }

        @Override
        public void netWork() {
            recyler.setVisibility(View.VISIBLE);
            twinkRefreshLayout.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }
    };

    @Override
    protected void loadDataWithP() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
        // The constant is the receiver, so a missing type skips the analytics calls instead of
        // failing.
        if (TYPE_FLAG_EXERCRSE.equals(type)) {
            MobclickAgent.onPageStart("练习列表:16842755");
        } else if (TYPE_FLAG_TEST.equals(type)) {
            MobclickAgent.onPageStart("考试列表:16842755");
        }
        // Session analytics resume here and are paused in onPause.
        MobclickAgent.onResume(this);
        // The list is loaded here on every resume, including the first, as a refresh from the
        // first page.
        flag = true;
        pageNum = 0;
        getPresenter().loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TYPE_FLAG_EXERCRSE.equals(type)) {
            MobclickAgent.onPageStart("练习列表:16842755");
        } else if (TYPE_FLAG_TEST.equals(type)) {
            MobclickAgent.onPageStart("考试列表:16842755");
        }
        MobclickAgent.onPause(this);
        // On pause, TimerUtil passes the stay length as period, which is posted under a key chosen
        // by type, together with courseId; the response and errors are ignored.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // Only type "3" is reported as examStay; every other type, including practice, is
                // reported as exerciseStay.
                String typeName = type.equals(TYPE_FLAG_TEST) ? "examStay" : "exerciseStay";
                // 课程统计
                String json = PostBodyUtil.getBodyEntity()
                        .put(typeName, period)
                        .put("courseId", courseId)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_CHAPTER_DETAIL, json, new HttpStringCallback() {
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
}
