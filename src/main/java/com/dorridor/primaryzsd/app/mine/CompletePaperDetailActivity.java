/*
 * Shows the questions of one completed paper as a paged list, where each row has a score line, a
 * save toggle, an answer reveal and a video button. paper_id comes from the launching intent's
 * extras. The CompletePaperDeailView object given to the presenter exposes that ID, the page
 * number, the tapped question ID and the saved-item type, and it receives list pages, the paper
 * type, loading state and a video URL. The first page is requested with loadData(true) and later
 * pages with loadData(false) from the load-more gesture; all of them end up in respBeanList, which
 * the adapter renders.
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
import com.dorridor.primaryzsd.app.mine.p.CompletePaperDeailPersenter;
import com.dorridor.primaryzsd.app.mine.v.CompletePaperDeailView;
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

public class CompletePaperDetailActivity extends MVPBaseActivity<CompletePaperDeailPersenter> {

    /**
     * Stays null when the intent has no extras; paperId() turns that case into an empty string.
     */
    private String paper_id;
    /**
     * Shared with the adapter and never reassigned; onSuccess replaces its contents and
     * LoadMoreData appends to them.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private CommonAdapter<TopicListData.RespBean> mAdapter;
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index: 0 is the first page, each new load-more raises it, and onRefresh sets
     * it back to 0.
     */
    private int mPageNum = 0;
    /**
     * True from the start of a load-more until LoadMoreData clears it; while it is set, a repeated
     * load-more reuses the same page number.
     */
    private boolean mLoadingMore;

    private TextView tvTitle;
    /**
     * Question ID of the row whose save button was tapped last, read back through eid().
     */
    private int id;
    /**
     * Written only by the paperType callback, so it is null until that callback arrives;
     * collectType() returns it.
     */
    private String paperType;

    /**
     * These three codes are compared against the paper type of the whole paper, to choose the
     * title, and against each row's own type, to choose its layout.
     */
    private final static String EXAMPLE_TOPIC = "1"; // 例题
    private final static String EXERCISE_TOPIC = "2"; // 习题
    private final static String TEST_TOPIC = "3"; // 考试


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_paper_deail);
        // Records an analytics event each time the screen opens.
        UMEvent.event(UMConstant.event_complete_paper);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            paper_id = bundle.getString("paper_id");
        findViewById(R.id.complete_topic__iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.complete_topic_recycler);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        // Overscroll and automatic load-more are on but pull-to-refresh is off, so new rows come
        // only from paging forward.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows are recycled, so the view state set below must cover every case or it keeps what
        // the previous row left.
        mAdapter = new CommonAdapter<TopicListData.RespBean>(this, R.layout.item_search_result_adapter, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean respBean, int position) {
                // Numbering starts at one: position 2 gives a count of 3 in the labels.
                int count = position + 1;
                TextView topicCount = holder.getView(R.id.item_search_result_icon);
                final TextImageNewView tvResultTopic = holder.getView(R.id.item_search_result_topic);
                final ImageView ivCollect = holder.getView(R.id.item_search_result_collect);
                RelativeLayout relativeLayout = holder.getView(R.id.item_search_result_rly);
                TextView tvScoreCount = holder.getView(R.id.item_search_result_topic_count);
                TextView tvScore = holder.getView(R.id.item_search_result_topic_score);
                // This local variable is the row's own type and hides the activity field of the
                // same name.
                String paperType = respBean.getPaperType();
                // Test rows hide the save button and the count label and show the score layout;
                // for example, a score of 8 displays as 8 followed by the unit character.
                if (TEST_TOPIC.equals(paperType)) {
                    ivCollect.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    topicCount.setVisibility(View.GONE);
                    topicCount.setText("考试" + count);
                    tvScoreCount.setText("考试" + count);
                    tvScore.setText(respBean.getScore() + "分");
                } else if (EXAMPLE_TOPIC.equals(paperType)) {
                    ivCollect.setVisibility(View.VISIBLE);
                    topicCount.setText("例题" + count);
                    relativeLayout.setVisibility(View.GONE);
                    topicCount.setVisibility(View.VISIBLE);
                    tvScoreCount.setText("例题" + count);
                    tvScore.setText(respBean.getScore() + "分");
                } else if (EXERCISE_TOPIC.equals(paperType)) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    ivCollect.setVisibility(View.VISIBLE);
                    topicCount.setVisibility(View.GONE);
                    topicCount.setText("习题" + count);
                    tvScoreCount.setText("习题" + count);
                    tvScore.setText(respBean.getScore() + "分");
                }
                // Toggling happens only when the device reports a connection; otherwise a toast is
                // shown and nothing else changes.
                setOnClickSolveShake(ivCollect, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean availableByPing = NetworkUtils.isConnected();
                        if (availableByPing) {
                            // Stored before the presenter call so that eid() reports this row.
                            id = respBean.getPaperQuestionId();
                            if (respBean.getIsFav() == 0) {
                                UMEvent.event(UMConstant.event_collect);
                                getPresenter().addCollect();
                                // The bean and the icon change right away, without waiting on the
                                // presenter call, so a rebound row shows the new state.
                                respBean.setIsFav(1);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                            } else {
                                UMEvent.event(UMConstant.event_cancalcollect);
                                respBean.setIsFav(0);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                                getPresenter().cancelCollect();
                            }
                        } else
                            ToastUtil.showShortToast(R.string.no_net_work);
                    }
                });
                // The icon is reset from isFav on every bind because the ImageView may be reused
                // from another row.
                if (respBean.getIsFav() == 0)
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                else
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);


                tvResultTopic.setSpanText(new HashMap<Integer, String>(), respBean.getTitle());
                TextView showVideo = holder.getView(R.id.item_search_result_tv_video);
                // The video button is active only when the video field has visible text; a tap
                // sends the row id and question ID, and the URL arrives through videoPath.
                if (!StringUtils.isSpace(respBean.getVideo())) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().getVideo(respBean.getId() + "", respBean.getPaperQuestionId() + "");
                        }
                    });
                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                    // Removing the listener stops a recycled button from opening the previous
                    // row's video.
                    showVideo.setOnClickListener(null);
                }
                final TextImageNewView tvAnswer = holder.getView(R.id.item_search_result_tv_answer);
                final TextView tvShowAnswer = holder.getView(R.id.item_search_result_tv_show_answer);

                // The answer's open state lives on the bean, so it survives scrolling.
                if (respBean.isShowFlag()) {
                    tvAnswer.setSpanText(new HashMap<Integer, String>(), respBean.getAnalyze());
                    tvAnswer.setVisibility(View.VISIBLE);
                    tvShowAnswer.setText("收起答案");
                } else {
                    tvAnswer.setVisibility(View.GONE);
                    tvShowAnswer.setText("显示答案");
                }
                tvShowAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first, and then the matching display state is
                        // applied.
                        respBean.setShowFlag(!respBean.isShowFlag());
                        if (respBean.isShowFlag()) {
                            tvShowAnswer.setText("收起答案");
                            tvAnswer.setSpanText(new HashMap<Integer, String>(), respBean.getAnalyze());
                            tvAnswer.setVisibility(View.VISIBLE);
                        } else {
                            tvAnswer.setVisibility(View.GONE);
                            tvShowAnswer.setText("显示答案");
                        }

                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page number is advanced before loading because the presenter reads it back
                // through pageNum(). If the last load-more failed, the same page is asked again.
                if (!mLoadingMore) {
                    mPageNum++;
                }
                mLoadingMore = true;
                getPresenter().loadData(false);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resets to the first page; the reload comes back through onSuccess, which
                // replaces the list.
                mPageNum = 0;
                getPresenter().loadData(true);
            }
        });
    }

    @NonNull
    @Override
    public CompletePaperDeailPersenter createPresenter() {
        // completePaperDeailView is a field initializer, so it exists before the presenter is
        // created.
        return new CompletePaperDeailPersenter(completePaperDeailView);
    }

    @Override
    protected void loadDataWithP() {
        // The initial request runs with mPageNum still at 0.
        getPresenter().loadData(true);
    }

    CompletePaperDeailView completePaperDeailView = new CompletePaperDeailView() {


        @Override
        public void onSuccess(List<TopicListData.RespBean> resp) {
            // A full reload replaces the rows, so earlier pages are dropped rather than
            // duplicated.
            respBeanList.clear();
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void LoadMoreData(List<TopicListData.RespBean> resp) {
            // Clearing the flag lets the next load-more advance even after an empty page, which
            // appends nothing and only shows a toast.
            mLoadingMore = false;
            if (resp.size() == 0)
                ToastUtil.showShortToast(R.string.no_topic);
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public String paperId() {
            // Returns an empty string rather than null when the intent had no extras.
            return paper_id != null ? paper_id : "";
        }

        @Override
        public void paperType(String paperType) {
            // A null type is ignored; an unrecognised type is stored, but the title stays as it
            // was.
            if (paperType != null) {
                CompletePaperDetailActivity.this.paperType = paperType;
                if (TEST_TOPIC.equals(paperType))
                    tvTitle.setText("考试");
                else if (EXAMPLE_TOPIC.equals(paperType))
                    tvTitle.setText("例题");
                else if (EXERCISE_TOPIC.equals(paperType))
                    tvTitle.setText("习题");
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
        public int eid() {
            return id;
        }

        @Override
        public void videoPath(String baseUrl) {
            // Only the URL goes to the player in this bundle.
            Bundle bundle = new Bundle();
            bundle.putString("video", baseUrl);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public String collectType() {
            // Returns null until the paperType callback has delivered a non-null type.
            return paperType;
        }

        @Override
        public int pageNum() {
            return mPageNum;
        }

        @Override
        public void finshLoadData() {
            // Both indicators are closed because either a load-more or a refresh may have started
            // the request.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };
}
