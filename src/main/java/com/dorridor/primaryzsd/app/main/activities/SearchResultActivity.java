/*
 * Shows the search-result questions passed in the intent extras, each with an answer the user can
 * show or hide, and adds more pages from the server when the user pulls up to load more.
 * initVariables reads the list and the search code. initView hands that same list object to the
 * RecyclerView adapter, so loadMore only has to append to the list and notify the adapter. The
 * page counter is shared across load-more requests and is stepped back when a request fails.
 * TimerUtil.onResume and onPause measure the visit, and on pause the stay time is posted together
 * with the search code.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.entities.SearchObjectResult;
import com.dorridor.primaryzsd.app.main.entities.SearchTopicList;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索题目列表页
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Rows shown by the adapter. This same list object is given to mCommonAdapter, so items
     * appended here appear once notifyDataSetChanged is called.
     */
    private List<SearchTopicList> mResultList;

    private ListView mLv;
    private RecyclerView mRecyclerView;
    /**
     * Last page requested. It is incremented before each request and put back when the request
     * fails, so the first load-more asks for page 1.
     */
    private int page = 0;
    /**
     * Search code from the "tiCode" extra. It is used both as a path segment in the load-more URL
     * and in the stay-time report.
     */
    private String code;
    private CommonAdapter<SearchTopicList> mCommonAdapter;
    private ListBaseAdapter<SearchTopicList> mAdapter;
    private TwinklingRefreshLayout mRefreshLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts timing the visit. TimerUtil.onPause in onPause hands the measured period to the
        // callback.
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the stay period with the search code when the page leaves the foreground. Both
        // callbacks ignore the result, so a failed report is not retried.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String body = PostBodyUtil.getBodyEntity()
                        .put("code", code)
                        .put("stayTime", period)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_SEARCH_RESULT, body, new HttpStringCallback() {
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
    protected void initVariables() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // If this cast throws, the catch swaps in an empty list so the adapter still has a
                // list to bind, and code is then never read from the extras.
                mResultList = (List<SearchTopicList>) extras.getSerializable("searchTopic");
                code = extras.getString("tiCode");
            } catch (Exception e) {
                e.printStackTrace();
                mResultList = new ArrayList<>();
            }
        } else {
            mResultList = new ArrayList<>();
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_result_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        findViewById(R.id.search_result_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only pull-up loading is enabled and pull-down refresh is off, so the list can only grow.
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });
        mCommonAdapter = new CommonAdapter<SearchTopicList>(SearchResultActivity.this, R.layout.item_search_result_adapter, mResultList) {
            @Override
            protected void convert(ViewHolder holder, final SearchTopicList searchTopicList, int position) {
                // Positions start at zero, so the row at position 0 is labelled "例题1".
                int count = position + 1;
                TextView topicCount = holder.getView(R.id.item_search_result_icon);
                final TextImageNewView tvResultTopic = holder.getView(R.id.item_search_result_topic);
                final TextImageNewView tvAnswer = holder.getView(R.id.item_search_result_tv_answer);
                final TextView tvShowAnswer = holder.getView(R.id.item_search_result_tv_show_answer);
                TextView tvShowVideo = holder.getView(R.id.item_search_result_tv_video);
                topicCount.setText(String.valueOf("例题" + count));
                tvShowVideo.setVisibility(View.GONE);
                tvResultTopic.setSpanText(new HashMap<>(), searchTopicList.getTitle());
                // The show/hide state is kept on each item, not in the view holder, so a recycled
                // row gets the correct state when it is bound again.
                if (searchTopicList.isShowFlag()) {
                    tvAnswer.setVisibility(View.VISIBLE);
                    tvShowAnswer.setText("收起答案");
                    tvAnswer.setSpanText(new HashMap<>(), searchTopicList.getAnswer());
                } else {
                    tvAnswer.setVisibility(View.GONE);
                    tvShowAnswer.setText("显示答案");
                }
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击状态取反 若为true设置为false,反之
                        searchTopicList.setShowFlag(!searchTopicList.isShowFlag());
                        // After flipping the flag, the click updates the row's views in place
                        // instead of asking the adapter to rebind the row.
                        if (searchTopicList.isShowFlag()) {
                            tvAnswer.setVisibility(View.VISIBLE);
                            tvShowAnswer.setText("收起答案");
                            tvAnswer.setSpanText(new HashMap<>(), searchTopicList.getAnswer());
                        } else {
                            tvAnswer.setVisibility(View.GONE);
                            tvShowAnswer.setText("显示答案");
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @Override
    protected void loadData() {

    }

    private void loadMore() {
        showProgress(false);
        // page is incremented before the URL is built, so from 0 the first request asks for page
        // 1. Example: code "a b" with page at 2 requests ".../a%20b/3".
        HttpRequest.postParams(API.KnowledgePoints.SEARCHTOPIC + Uri.encode(code) + "/" + ++page, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // The load-more animation is stopped before parsing, so it also ends if parsing
                // throws.
                mRefreshLayout.finishLoadmore();
                try {
                    ObjectDataBean<SearchObjectResult> objectDataBean = new ObjectDataBean<SearchObjectResult>(result, SearchObjectResult.class) {
                        @Override
                        protected void onServerException(String msg, int code) {
                            // Server code 909 shows the same "没有更多题目" toast as an empty page. Any
                            // other code goes to the default handling.
                            if (code == 909) {
                                showShortToast("没有更多题目");
                            } else {
                                super.onServerException(msg, code);
                            }
                        }
                    };
                    if (objectDataBean.getObject().getData().size() == 0) {
                        showShortToast("没有更多题目");
                    } else {
                        // Appends to the shared list, and notifyDataSetChanged rebinds every
                        // visible row.
                        mResultList.addAll(objectDataBean.getObject().getData());
                        mCommonAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgress();
                // Undoes the increment made when the URL was built, so the next load-more asks for
                // the same page again.
                page--;
                mRefreshLayout.finishLoadmore();
            }
        });

    }
}
