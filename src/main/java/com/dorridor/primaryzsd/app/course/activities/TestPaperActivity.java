/*
 * Lists the test papers of one chapter and opens a paper's detail screen on tap. initVariables
 * takes the chapter from the extra "chapter" and builds the adapter over mData. initView then
 * titles the bar with the chapter name and attaches that adapter, so it relies on initVariables
 * running first. loadDataWithP asks the presenter for the list; the presenter reads the chapter id
 * through mTestpaperView, reports a URL prefix through onGetUrl and delivers the papers through
 * onLoadPaperList. Time spent on the screen is measured between onResume and onPause and posted
 * with the chapter id.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.app.course.entities.PaperBean;
import com.dorridor.primaryzsd.app.course.p.TestpaperPresenter;
import com.dorridor.primaryzsd.app.course.v.TestpaperView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.MyTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 试卷列表
 */
public class TestPaperActivity extends MVPBaseActivity<TestpaperPresenter> {
    /**
     * Starts as an empty bean, so getName and getId have an object to call even when no chapter
     * extra was passed.
     */
    private ChapterBean mChapterBean = new ChapterBean();
    private static final String TAG = TestPaperActivity.class.getSimpleName();
    // 试卷列表数据
    private List<PaperBean> mData;
    private CommonAdapter<PaperBean> mAdapter;
    // RecyclerView
    private RecyclerView mRecyclerView;
    // 请求返回的试卷路径前缀
    private String mBaseUrl;

    @NonNull
    @Override
    public TestpaperPresenter createPresenter() {
        return new TestpaperPresenter(mTestpaperView);
    }

    @Override
    protected void loadDataWithP() {
        getPresenter().getPaperList();
    }

    @Override
    protected void initVariables() {
        // 获取所选试卷信息
        if (getIntent().getExtras() != null) {
            mChapterBean = (ChapterBean) getIntent().getExtras().getSerializable("chapter");
        }
        // 初始化试卷列表数据
        mData = new ArrayList<>();
        // The adapter is bound to the mData list object itself, so the list must be changed in
        // place, never reassigned, for updates to show.
        mAdapter = new CommonAdapter<PaperBean>(this, R.layout.item_sat_paper, mData) {
            @Override
            protected void convert(ViewHolder holder, final PaperBean paperBean, final int position) {
                TextView tv = holder.getView(R.id.tv_title);
                tv.setText(paperBean.getName());
                // The divider is hidden only under the last row; with three papers, position 2 has
                // none.
                holder.getView(R.id.view_divider).setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
                ClickListenerUtil.setOnClickSolveShake(holder.getConvertView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("paper_id", paperBean.getId());
                        // Both PDF paths are mBaseUrl joined to the paper's relative path, so they
                        // are only complete once onGetUrl has stored the prefix.
                        bundle.putString("paper_pdf", mBaseUrl + paperBean.getPapersAnalyzeUrl());
                        bundle.putString("answer_pdf", mBaseUrl + paperBean.getAnsAnalyzeUrl());
                        // The title is the 1-based row number; for example, the first row
                        // (position 0) passes 1.
                        bundle.putInt("title", position + 1);
                        startActivity(PaperDetailActivity.class, bundle);
                    }
                });
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面停留时长
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TimerUtil hands back the measured stay as period, which is posted with the chapter id;
        // both the response and any error are ignored.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // 统计页面停留时长
                String json = PostBodyUtil.getBodyEntity()
                        .put("stayTime", period)
                        .put("ztSuitId", mChapterBean.getId())
                        .getJson();
                HttpRequest.postBody(API.Statistics.ZT_PAPERZ, json, new HttpStringCallback() {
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
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_paper);
        // 标题栏
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.title);
        titleBar.setOnLeftClickListener(new MyTitleBar.OnLeftViewClick() {
            @Override
            public void onLeftViewClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(mChapterBean.getName());
        // RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private TestpaperView mTestpaperView = new TestpaperView() {
        @Override
        public String getSuitId() {
            // The chapter id is converted to the string the presenter uses to request the papers.
            return String.valueOf(mChapterBean.getId());
        }

        @Override
        public void onGetUrl(String baseUrl) {
            mBaseUrl = baseUrl;
        }

        @Override
        public void onLoadPaperList(List<PaperBean> papers) {
            // Replaces the whole list on each delivery and then redraws every row, which also
            // moves the hidden divider to the new last row.
            mData.clear();
            mData.addAll(papers);
            mAdapter.notifyDataSetChanged();
        }
    };
}
