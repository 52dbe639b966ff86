/*
 * Shows a paged list of the questions in one paper, chosen by the paperId and paperType intent
 * extras. Each row has a collect toggle, a video button and a show/hide answer switch. The
 * presenter reads its inputs from doHomeDetailView through topicListId, paperType, pageNum and
 * eid. It returns rows through onSuccess, which replaces the list, or loadMoreData, which appends.
 * mPageNum and mLoadingMore are shared by the load-more listener and those callbacks, and every
 * full reload resets the page to 0.
 */
package com.dorridor.primaryzsd.app.mine;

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

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.app.mine.p.DoHomeWorkDetailPersenter;
import com.dorridor.primaryzsd.app.mine.v.DoHomeDetailView;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoHomeWorkDetailActivity extends MVPBaseActivity<DoHomeWorkDetailPersenter>
{
    /**
     * Binds respBeanList; rows are rebuilt from the list after each notifyDataSetChanged.
     */
    private CommonAdapter<TopicListData.RespBean> mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * The adapter holds this same list instance, so the callbacks change it in place with clear
     * and addAll instead of replacing it.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();

    private ImageView ivNoNetWork;

    private static final String EXAMPLE_TYPE = "1";

    private static final String EXERCISE_TYPE = "2";

    private static final String TEST_TYPE = "3";

    private static final String EXAMPLE_TOPIC = "1";

    private static final String EXERCISE_TOPIC = "2";

    private static final String TEST_TOPIC = "3";

    private String videoBasePath;

    private String paperType;

    private String paperId;

    /**
     * paperQuestionId of the question whose collect icon was last tapped; the presenter reads it
     * through eid(), so it is set before addCollect or cancelCollect is called.
     */
    private int id;

    private TwinklingRefreshLayout mRefreshLayout;

    /**
     * Zero-based page index the presenter reads through pageNum().
     */
    private int mPageNum = 0;
    /**
     * True from a load-more request until onSuccess or loadMoreData clears it; while still true,
     * the next load-more repeats the same page instead of skipping one.
     */
    private boolean mLoadingMore;

    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void initView(@Nullable final Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_do_home_work_detail);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            paperId = extras.getString("paperId");
            paperType = extras.getString("paperType");
            TextView tvTitle = (TextView) findViewById(R.id.do_home_detail_tv_title);

            // An absent or unrecognised type leaves the title as the layout defines it.
            if (paperType != null) {
                if (EXERCISE_TYPE.equals(paperType)) {
                    tvTitle.setText("习题");
                }
                else if (EXAMPLE_TYPE.equals(paperType)) {
                    tvTitle.setText("例题");
                }
                else if (TEST_TYPE.equals(paperType)) {
                    tvTitle.setText("考试");
                }
            }

            ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);

            // Tapping the no-network image retries from page 0 with a full reload.
            ivNoNetWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    mPageNum = 0;
                    getPresenter().loadData(true);
                }
            });

            mRecyclerView = (RecyclerView) findViewById(R.id.do_home_detail_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            findViewById(R.id.do_home_detail_iv_back)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            finish();
                        }
                    });

            mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

            mRefreshLayout.setEnableOverScroll(true);

            // Pull-to-refresh is off and auto load-more is on, so scrolling to the end is what
            // triggers onLoadMore.
            mRefreshLayout.setEnableRefresh(false);

            mRefreshLayout.setAutoLoadMore(true);

            mAdapter = new CommonAdapter<TopicListData.RespBean>(
                    this,
                    R.layout.item_search_result_adapter, respBeanList) {
                @Override
                protected void convert(final ViewHolder holder, final TopicListData.RespBean respBean,
                                       final int position) {
                    // Rows are numbered from 1, so position 0 is labelled with the type word and
                    // 1.
                    final int count = position + 1;
                    final TextView topicCount = (TextView) holder.getView(R.id.item_search_result_icon);
                    final TextImageNewView tvResultTopic = (TextImageNewView) holder
                            .getView(R.id.item_search_result_topic);
                    final ImageView ivCollect = (ImageView) holder
                            .getView(R.id.item_search_result_collect);
                    RelativeLayout relativeLayout = (RelativeLayout) holder
                            .getView(R.id.item_search_result_rly);
                    TextView tvScoreCount = (TextView) holder.getView(R.id.item_search_result_topic_count);
                    TextView tvScore = (TextView) holder.getView(R.id.item_search_result_topic_score);
                    // Each type sets the visibility of the collect icon, the number badge and the
                    // score row. Tests show only the score row, examples show the badge and
                    // collect icon, and exercises show the score row and collect icon. Holders are
                    // reused, so each branch sets all three.
                    if (TEST_TYPE.equals(paperType)) {
                        ivCollect.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.VISIBLE);
                        topicCount.setVisibility(View.GONE);
                        topicCount.setText("考试" + count);
                        tvScoreCount.setText("考试" + count);
                        tvScore.setText(respBean.getScore() + "分");
                    }
                    else if (EXAMPLE_TYPE.equals(paperType)) {
                        ivCollect.setVisibility(View.VISIBLE);
                        topicCount.setText("例题" + count);
                        relativeLayout.setVisibility(View.GONE);
                        topicCount.setVisibility(View.VISIBLE);
                        tvScoreCount.setText("例题" + count);
                        tvScore.setText(respBean.getScore() + "分");
                    }
                    else if (EXERCISE_TYPE.equals(paperType)) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        ivCollect.setVisibility(View.VISIBLE);
                        topicCount.setVisibility(View.GONE);
                        topicCount.setText("习题" + count);
                        tvScoreCount.setText("习题" + count);
                        tvScore.setText(respBean.getScore() + "分");
                    }

                    // Collecting needs a connection. The row changes isFav and its icon at once,
                    // before the presenter call completes, and id is set first so eid() names this
                    // question.
                    setOnClickSolveShake(ivCollect, new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            boolean availableByPing = NetworkUtils.isConnected();
                            if (availableByPing) {
                                id = respBean.getPaperQuestionId();
                                // 0 means not collected; any other value is treated as collected
                                // and the tap cancels it.
                                if (respBean.getIsFav() == 0) {
                                    UMEvent.event(UMConstant.event_collect);
                                    getPresenter().addCollect();
                                    respBean.setIsFav(1);
                                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                                }
                                else {
                                    UMEvent.event(UMConstant.event_cancalcollect);
                                    respBean.setIsFav(0);
                                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                                    getPresenter().cancelCollect();
                                }
                            }
                            else {
                                ToastUtil.showShortToast(R.string.no_net_work);
                            }
                        }
                    });

                    // The icon is set from isFav on every bind so a reused holder does not keep
                    // the previous row's state.
                    if (respBean.getIsFav() == 0) {
                        ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                    }
                    else {
                        ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                    }
                    tvResultTopic.setSpanText(new HashMap<String, String>(), respBean.getTitle());

                    final TextView showVideo = (TextView) holder
                            .getView(R.id.item_search_result_tv_video);
                    // A blank or missing video gets the inactive style and a null listener, so a
                    // reused row cannot open the previous question's video.
                    if (!StringUtils.isSpace(respBean.getVideo())) {
                        showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                        showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                        showVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // Passes the question id and paperQuestionId as strings; the
                                // resolved path comes back through videoPath.
                                getPresenter().getVideo("" + respBean.getId(),
                                        respBean.getPaperQuestionId() + "");
                            }
                        });
                    }
                    else {
                        showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                        showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                        showVideo.setOnClickListener(null);
                    }

                    final TextImageNewView tvAnswer = (TextImageNewView) holder
                            .getView(R.id.item_search_result_tv_answer);
                    final TextView tvShowAnswer = (TextView) holder
                            .getView(R.id.item_search_result_tv_show_answer);

                    // The expanded state lives on the bean, so it survives scrolling and
                    // rebinding.
                    if (respBean.isShowFlag()) {
                        tvAnswer.setSpanText(new HashMap<String, String>(), respBean.getAnalyze());
                        tvAnswer.setVisibility(View.VISIBLE);
                        tvShowAnswer.setText("收起答案");
                    }
                    else {
                        tvAnswer.setVisibility(View.GONE);
                        tvShowAnswer.setText("显示答案");
                    }

                    tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Flips the flag and updates only this row's views directly, without
                            // notifying the adapter.
                            respBean.setShowFlag(!respBean.isShowFlag());
                            if (respBean.isShowFlag()) {
                                tvShowAnswer.setText("收起答案");
                                tvAnswer.setVisibility(View.VISIBLE);
                                tvAnswer.setSpanText(new HashMap<String, String>(),
                                        respBean.getAnalyze());
                            }
                            else {
                                tvShowAnswer.setText("显示答案");
                                tvAnswer.setVisibility(View.GONE);
                            }

                        }
                    });
                }

            };

            mRecyclerView.setAdapter(mAdapter);
            mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    // The index rises before the request, so the presenter reads the next page
                    // through pageNum(). If the last load-more failed, the same page is asked again.
                    if (!mLoadingMore) {
                        mPageNum++;
                    }
                    mLoadingMore = true;
                    getPresenter().loadData(false);
                }

                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // A refresh restarts at page 0 and asks for a full reload that replaces the
                    // list.
                    mPageNum = 0;
                    getPresenter().loadData(true);
                }
            });
        }

    }

    @NonNull
    @Override
    public DoHomeWorkDetailPersenter createPresenter() {
        return new DoHomeWorkDetailPersenter(doHomeDetailView);
    }

    DoHomeDetailView doHomeDetailView = new DoHomeDetailView()
    {
        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void onSuccess(final List<TopicListData.RespBean> resp) {
            // A full load replaces every row and clears the load-more flag, so the next scroll to
            // the end advances the page.
            mLoadingMore = false;
            respBeanList.clear();
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void loadMoreData(final List<TopicListData.RespBean> resp) {
            // A further page is appended after the existing rows.
            mLoadingMore = false;
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void videoPath(final String videoPath) {
            Bundle bundle = new Bundle();
            // The player receives the path under the "video" key.
            bundle.putString("video", videoPath);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public String topicListId() {
            return paperId;
        }

        @Override
        public int eid() {
            return id;
        }

        @Override
        public void noNetWork() {
            mRecyclerView.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }

        @Override
        public void netWork() {
            mRecyclerView.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }

        @Override
        public String paperType() {
            // Gives the presenter an empty string instead of null when the extra was missing.
            return paperType != null ? paperType : "";
        }

        @Override
        public int pageNum() {
            return mPageNum;
        }

        @Override
        public void finshLoadData() {
            // Both indicators are finished because the same callback ends full loads and load-more
            // requests.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };

    @Override
    protected void loadDataWithP() {
        // The first load uses the initial page 0 and replaces the list.
        getPresenter().loadData(true);
    }
}
