/*
 * Shows a paged list of the user's saved questions for one course and one favorite type, where
 * each row can toggle its saved state, reveal its answer and play an attached video. The launching
 * intent supplies courseid and favType. The CollectTopicView object given to the presenter works
 * in both directions: it exposes the course ID, favorite type, page number and tapped question ID
 * for the presenter to read, and it receives result lists, loading and network state, and video
 * paths. The first page is requested with loadData(true) and later pages with loadData(false) from
 * the load-more gesture; all of them land in respBeanList, which the adapter renders directly.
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
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.app.mine.p.CollectTopicPersenter;
import com.dorridor.primaryzsd.app.mine.v.CollectTopicView;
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

public class CollectTopicActivity extends MVPBaseActivity<CollectTopicPersenter> {

    /**
     * Built over respBeanList itself, so changing that list and then calling notifyDataSetChanged
     * is enough to redraw the rows.
     */
    private CommonAdapter<TopicListData.RespBean> mAdapter;
    /**
     * Only cleared and refilled, never reassigned, because the adapter keeps a reference to this
     * same list object.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Question ID of the row whose save button was tapped last; it is written just before
     * addCollect or cancelCollect and read back through eid().
     */
    private int id;
    /**
     * Zero-based page index: 0 is the first page, each new load-more raises it by one, and
     * onRefresh sets it back to 0.
     */
    private int mPageNum = 0;
    /**
     * Set when a load-more starts and cleared only in loadMoreSuccess; while it stays true, the
     * next load-more keeps the current page number.
     */
    private boolean mLoadingMore;
    private ImageView ivNetWork;
    private TwinklingRefreshLayout mRefreshLayout;
    private String courseid;
    private String favType;
    private String videoBasePath;

    private final static String mtype = "1"; // 例题


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect_topic);
        Intent intent = getIntent();
        courseid = intent.getStringExtra("courseid");
        // A favType of "1" selects the example wording for the title and the row labels; any other
        // value, including null, selects the exercise wording.
        favType = intent.getStringExtra("favType");
        TextView tvTitle = (TextView) findViewById(R.id.collect_topic_title);
        if ("1".equals(favType)) {
            tvTitle.setText("例题");
        } else {
            tvTitle.setText("习题");
        }
        ivNetWork = (ImageView) findViewById(R.id.iv_no_network);
        mRecyclerView = (RecyclerView) findViewById(R.id.collect_topic_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);


        findViewById(R.id.collect_topic_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Rows are recycled views, so every view state here is set in both branches; otherwise
        // settings from a previously bound row would remain.
        mAdapter = new CommonAdapter<TopicListData.RespBean>(this, R.layout.item_search_result_adapter, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean respBean, int position) {
                // Labels count from one: position 0 shows the prefix followed by 1, and position 4
                // shows it followed by 5.
                int count = position + 1;
                TextView topicCount = holder.getView(R.id.item_search_result_icon);
                if ("1".equals(favType)) {
                    topicCount.setText(String.valueOf("例题" + count));
                } else {
                    topicCount.setText(String.valueOf("习题" + count));
                }
                final TextImageNewView tvResultTopic = holder.getView(R.id.item_search_result_topic);
                final ImageView ivCollect = holder.getView(R.id.item_search_result_collect);
                ivCollect.setVisibility(View.VISIBLE);
                // Saving toggles only when the device reports a connection; otherwise a toast is
                // shown and the bean and icon stay as they are.
                setOnClickSolveShake(ivCollect, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean availableByPing = NetworkUtils.isConnected();
                        if (availableByPing) {
                            // Stored before the presenter call so that eid() reports this row's
                            // question and not one tapped earlier.
                            id = respBean.getPaperQuestionId();
                            if (respBean.getIsFav() == 0) {
                                UMEvent.event(UMConstant.event_collect);
                                getPresenter().addCollect();
                                // The bean flag and the icon change immediately, without waiting
                                // on the presenter call, so a rebound row shows the new state.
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
                // The icon is set from isFav on every bind because the ImageView may still hold
                // another row's icon.
                if (respBean.getIsFav() == 0)
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                else
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);


                tvResultTopic.setSpanText(new HashMap<Integer, String>(), respBean.getTitle());
                TextView showVideo = holder.getView(R.id.item_search_result_tv_video);
                // The video button is active only when the video field has visible text; tapping
                // it sends the row id and question ID as strings, and the URL comes back through
                // videoPath.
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
                    // Clearing the listener keeps a recycled button from launching the video of
                    // the row it showed before.
                    showVideo.setOnClickListener(null);
                }
                final TextImageNewView tvAnswer = holder.getView(R.id.item_search_result_tv_answer);
                final TextView tvShowAnswer = holder.getView(R.id.item_search_result_tv_show_answer);

                // The expanded state is kept on the bean rather than the view, so an opened answer
                // stays open after scrolling away and back.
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
                        // The flag is flipped first, and then the same two display states used at
                        // bind time are applied.
                        respBean.setShowFlag(!respBean.isShowFlag());

                        if (respBean.isShowFlag()) {
                            tvAnswer.setVisibility(View.VISIBLE);
                            tvShowAnswer.setText("收起答案");
                            tvAnswer.setSpanText(new HashMap<Integer, String>(), respBean.getAnalyze());
                        } else {
                            tvAnswer.setVisibility(View.GONE);
                            tvShowAnswer.setText("显示答案");
                        }
                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Overscroll and automatic load-more are on but pull-to-refresh is off, so the list grows
        // only by paging forward.
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page number is advanced before loading because the presenter reads it back
                // through pageNum(). If the last load-more failed, the same page is asked again.
                if (!mLoadingMore) {
                    mPageNum++;
                }
                mLoadingMore = true;
                getPresenter().loadData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resets to the first page; loadData(true) delivers its rows through onSuccess,
                // which replaces the list.
                mPageNum = 0;
                getPresenter().loadData(true);
            }
        });

    }

    @NonNull
    @Override
    public CollectTopicPersenter createPresenter() {
        // collectTopicView is a field initializer, so it already exists when the presenter is
        // built.
        return new CollectTopicPersenter(collectTopicView);
    }



    @Override
    protected void loadDataWithP() {
        // The initial load uses mPageNum still at 0.
        getPresenter().loadData(true);
    }

    CollectTopicView collectTopicView = new CollectTopicView() {

        @Override
        public void onSuccess(List<TopicListData.RespBean> resp) {
            // A full reload replaces the rows instead of appending them, so page 0 is never shown
            // twice.
            respBeanList.clear();
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void loadMoreSuccess(List<TopicListData.RespBean> resp) {
            // Clearing the flag lets the next load-more move ahead; for example, after page 1
            // comes back empty, the next request asks for page 2.
            mLoadingMore = false;
            if (resp.size() == 0)
                ToastUtil.showShortToast(R.string.no_topic);
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        // Leaves the list and mLoadingMore unchanged.
        @Override
        public void faild() {
        }

        @Override
        public int pageNum() {
            return mPageNum;
        }

        @Override
        public String courseID() {
            // Returns an empty string rather than null when the intent carried no courseid.
            return courseid != null ? courseid : "";
        }

        @Override
        public String favType() {
            return favType != null ? favType : "";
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

        // The player receives the URL, the question ID and a from value of 4 in one bundle.
        @Override
        public void videoPath(String baseUrl, int paperQuestionId) {
            Bundle bundle = new Bundle();
            bundle.putString("video", baseUrl);
            bundle.putInt("paperQuestionId", paperQuestionId);
            bundle.putInt("from", 4);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public void netWork() {
            // Connected state: the list and the refresh layout are shown and the no-network image
            // is hidden.
            mRecyclerView.setVisibility(View.VISIBLE);
            ivNetWork.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void NonetWork() {
            // Offline state: the list and the refresh layout are hidden so that only the
            // no-network image remains.
            mRecyclerView.setVisibility(View.GONE);
            ivNetWork.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void finshLoadData() {
            // Both indicators are closed because either a load-more or a refresh may have started
            // this request.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };
}
