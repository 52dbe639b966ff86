/*
 * Lists the test papers of the expansion-training activity given by the "activityId" extra.
 * TestPaperListPresenter is built around testPaperListView, reads the id as a string through
 * getActivityId, and reports back through the view's callbacks. onSuccess replaces the contents of
 * listData, which backs the RecyclerView adapter. Loading runs from onResume, so the list reloads
 * each time the screen returns, e.g. after a test is finished, and also when the no-network image
 * is tapped. A row whose isAuditor is "1" opens ExpandTestActivity to take the paper. Any other
 * value opens SubmitResultActivity to view the result.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TestPaperListBean;
import com.dorridor.primaryzsd.app.expand.p.TestPaperListPresenter;
import com.dorridor.primaryzsd.app.expand.v.TestPaperListView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展训练 ——试卷列表页面
 */

public class TestPaperListActivity extends MVPBaseActivity<TestPaperListPresenter> {

    private RecyclerView recyler;
    private CommonAdapter<TestPaperListBean> adapter;
    /**
     * The adapter renders this same list instance, and onSuccess mutates it in place rather than
     * swapping the reference.
     */
    private List<TestPaperListBean> listData = new ArrayList<>();
    private ImageView ivNoNetWork;
    /**
     * Stays 0 when the intent has no extras, and is then sent as "0".
     */
    private int activityId;

    /**
     * Left empty because loading is done in onResume instead.
     */
    @Override
    protected void loadDataWithP() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_paper_list);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            activityId = extras.getInt("activityId");
        }
        findViewById(R.id.choose_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // A retry image: tapping it reloads, and noNetWork and netWork switch visibility between
        // it and the list.
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getPresenter().loadData();
            }
        });
        recyler = (RecyclerView) findViewById(R.id.choose_test_recyler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TestPaperListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyler.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<TestPaperListBean>(TestPaperListActivity.this, R.layout.item_test_choose_adapter, listData) {

            @Override
            protected void convert(ViewHolder holder, final TestPaperListBean testPaperListBean, int position) {
                TextView tvChooseTestName = (TextView) holder.getView(R.id.choose_test_tv_name);
                TextView tvState = (TextView) holder.getView(R.id.choose_test_tv_state);
                ImageView ivIcon = (ImageView) holder.getView(R.id.choose_test_icon);
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.choose_test_rl);

                TextView tvSource = (TextView) holder.getView(R.id.choose_test_source);
                tvChooseTestName.setText(testPaperListBean.getName());
                // Only the exact string "1" takes the not-submitted branch; every other value is
                // treated as already submitted.
                if (testPaperListBean.getIsAuditor().equals("1")) {//1是未提交
                    tvSource.setVisibility(View.GONE);
                    tvState.setText("考试");//考试
                    tvChooseTestName.setTextColor(getResources().getColor(R.color.colornormaltext));//字体的颜色
                    ivIcon.setImageResource(R.mipmap.exercises_icon_practice);
                    tvState.setBackgroundResource(R.mipmap.exercises_btn_practice);//背景
                    setOnClickSolveShake(relativeLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // limitTime is passed as an int while count and id are converted to
                            // strings, so the test screen must read them with these types and
                            // keys.
                            bundle.putInt("limitTime", testPaperListBean.getLimitTime());
                            bundle.putString("name", testPaperListBean.getName());
                            bundle.putString("count", "" + testPaperListBean.getQuestionCount());
                            bundle.putString("id", "" + testPaperListBean.getId());
                            startActivity(ExpandTestActivity.class, bundle);
                        }
                    });

                } else {//已经提交
                    tvSource.setVisibility(View.VISIBLE);
                    // Score shown for submitted papers, converted to text, e.g. 85 becomes "85".
                    tvSource.setText("" + testPaperListBean.getAllscore());
                    tvState.setText("查看");
                    tvChooseTestName.setTextColor(getResources().getColor(R.color.colorexercisered));
                    ivIcon.setImageResource(R.mipmap.exercises_icon_mark);
                    tvState.setBackgroundResource(R.mipmap.exercises_btn_mark);
                    setOnClickSolveShake(relativeLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The id is passed as a string under "topicListId", the key
                            // SubmitResultActivity reads.
                            bundle.putString("topicListId", "" + testPaperListBean.getId());
                            startActivity(SubmitResultActivity.class, bundle);
                        }
                    });
                }

            }
        };

        recyler.setAdapter(adapter);


    }

    @Override
    @NonNull
    public TestPaperListPresenter createPresenter() {
        return new TestPaperListPresenter(testPaperListView);
    }


    TestPaperListView testPaperListView = new TestPaperListView() {

        @Override
        public void showLoading() {
            showProgress(false);
        }


        @Override
        public String getActivityId() {
            // The int id is sent as text, e.g. 12 becomes "12".
            return "" + activityId;
        }

        @Override
        public void noNetWork() {
            // No network hides the list and shows the retry image; netWork reverses this.
            recyler.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void netWork() {
            recyler.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }

        @Override
        public void onFaild() {
            hideProgress();
        }

        @Override
        public void onSuccess(List<TestPaperListBean> object) {

            // Clearing before addAll replaces the rows, so the reload on every onResume does not
            // duplicate entries.
            listData.clear();
            listData.addAll(object);
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first display after initView, and is the only
        // automatic load.
        getPresenter().loadData();
    }
}
