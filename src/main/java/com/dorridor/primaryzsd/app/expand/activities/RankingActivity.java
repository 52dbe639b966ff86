/*
 * Shows the national ranking list. The presenter loads pages by index. onUpdate replaces the list
 * with the first page and shows the user's own national and local rank. onLoadMore appends later
 * pages until the list reaches mMaxSize entries, then adds a footer row and turns further loading
 * off. The list field is shared with the adapter by reference, so each change is followed by
 * notifyDataSetChanged. Time spent on the screen is measured between onResume and onPause and
 * reported against the current activity's id.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.RankResult;
import com.dorridor.primaryzsd.app.expand.p.RankingPresenter;
import com.dorridor.primaryzsd.app.expand.v.RankingView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.RecyclerViewEmptySupport;
import com.dorridor.primaryzsd.widgets.view.ReplacePhoneTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国排名
 */
public class RankingActivity extends MVPBaseActivity<RankingPresenter> implements View.OnClickListener {

    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerViewEmptySupport mRecyclerview;
    private ImageView mEmptyView;
    private CommonAdapter mAdapter;
    /**
     * Backing list handed to the adapter; the ranking callbacks change it in place and then notify
     * the adapter.
     */
    private List<RankResult.DataBean> mRankList = new ArrayList<>();
    /**
     * Index of the last page requested, counted from 0. Load-more increments it before requesting;
     * refresh and the empty-view tap reset it to 0; a failed load-more steps it back.
     */
    private int mPage;
    /**
     * 前三名的控件
     */
    private ReplacePhoneTextView mTvNameOne;
    private ReplacePhoneTextView mTvNameTwo;
    private ReplacePhoneTextView mTvNameThree;
    private CircleImageView mIvHeadOne;
    private CircleImageView mIvHeadTwo;
    private CircleImageView mIvHeadThree;
    private TextView mTvRankInCountry;
    private TextView mTvRankLocal;
    private String mAvatarBaseUrl;
    private LinearLayout mLlContainerOne;
    private LinearLayout mLlContainerTwo;
    private LinearLayout mLlContainerThree;
    /**
     * Row limit. The item at exactly this position is drawn as the footer instead of a rank row,
     * so at most 100 ranks are listed.
     */
    private int mMaxSize = 100;

    /**
     * Restarts the stay timer each time the screen becomes visible; onPause sends the time
     * measured since then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TimerUtil supplies the stay time. The request reports it with the id of
        // EmigratedManager's current activity item and ignores the response.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int stayTime) {
                String body = PostBodyUtil.getBodyEntity()
                        .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                        .put("stayTime", stayTime)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_ACTIVITY_DETAIL, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String s) {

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


    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Progress is shown before the layout is set; hideLoading in onUpdate or onFailed
        // dismisses it.
        showProgress(true);
        setContentView(R.layout.activity_ranking);

        findViewById(R.id.rank_act_iv_back).setOnClickListener(this);
        setOnClickSolveShake(findViewById(R.id.rank_act_tv_local_rank), this);

        mRecyclerview = (RecyclerViewEmptySupport) findViewById(R.id.recycler_view);
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty image reloads from page 0 as a replace, not an append.
                getPresenter().loadData(mPage = 0, false);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        mAdapter = new CommonAdapter<RankResult.DataBean>(this, R.layout.item_rank_adapter, mRankList) {
            @Override
            protected void convert(ViewHolder holder, RankResult.DataBean dataBean, int position) {
                // A row at position mMaxSize exists only after onLoadMore has appended the empty
                // footer bean. That row shows tv_hundred, and none of the bean's fields are read.
                if (position == mMaxSize) {
                    holder.getView(R.id.rl_container).setVisibility(View.GONE);
                    holder.getView(R.id.tv_hundred).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.rl_container).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_hundred).setVisibility(View.GONE);
                    TextView tvCount = holder.getView(R.id.rank_item_tv_count);
                    TextView tvLocal = holder.getView(R.id.rank_item_tv_address);
                    ReplacePhoneTextView tvName = (ReplacePhoneTextView) holder.getView(R.id.rank_item_tv_name);
                    TextView tvScore = holder.getView(R.id.rank_item_tv_rank);
                    ImageView ivCount = holder.getView(R.id.local_rank_item_iv_count);
                    // Both count views are reset first because holders are recycled. The first
                    // three positions then swap the number for a medal icon.
                    ivCount.setVisibility(View.GONE);
                    tvCount.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        ivCount.setVisibility(View.VISIBLE);
                        ivCount.setImageResource(R.mipmap.loca_icon_01);
                        tvCount.setVisibility(View.GONE);
                    } else if (position == 1) {
                        ivCount.setVisibility(View.VISIBLE);
                        ivCount.setImageResource(R.mipmap.loca_icon_02);
                        tvCount.setVisibility(View.GONE);
                    } else if (position == 2) {
                        ivCount.setVisibility(View.VISIBLE);
                        ivCount.setImageResource(R.mipmap.loca_icon_03);
                        tvCount.setVisibility(View.GONE);
                    }
                    tvLocal.setText(dataBean.getLocal_city());
                    // The mobile number is shown when the entry has no name.
                    if (TextUtils.isEmpty(dataBean.getName())) {
                        tvName.setText(dataBean.getMobile());
                    } else {
                        tvName.setText(dataBean.getName());
                    }
                    tvScore.setText(String.valueOf(dataBean.getAllscore()));
                    // Rank text is position plus one, so position 9 shows 10.
                    tvCount.setText(String.valueOf(position + 1));
                    CircleImageView ivHead = (CircleImageView) holder.getView(R.id.iv_head);
                    // Avatar URL is the base URL from the last onUpdate joined with the item's
                    // avatar path.
                    ImageLoader.loadImage(mAvatarBaseUrl + dataBean.getAvatar(), RankingActivity.this, ivHead, R.mipmap.loca_icon_head);
                }
            }
        };
        mRecyclerview.setAdapter(mAdapter);

        mTvNameOne = (ReplacePhoneTextView) findViewById(R.id.tv_name_one);
        mTvNameTwo = (ReplacePhoneTextView) findViewById(R.id.tv_name_two);
        mTvNameThree = (ReplacePhoneTextView) findViewById(R.id.tv_name_three);
        mIvHeadOne = (CircleImageView) findViewById(R.id.iv_head_one);
        mIvHeadTwo = (CircleImageView) findViewById(R.id.iv_head_two);
        mIvHeadThree = (CircleImageView) findViewById(R.id.iv_head_three);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mTvRankInCountry = (TextView) findViewById(R.id.tv_rank_in_country);
        mTvRankLocal = (TextView) findViewById(R.id.tv_rank_local);
        mLlContainerOne = (LinearLayout) findViewById(R.id.ll_container_one);
        mLlContainerTwo = (LinearLayout) findViewById(R.id.ll_container_two);
        mLlContainerThree = (LinearLayout) findViewById(R.id.ll_container_three);
        // Pull-down refresh is disabled, so only automatic load-more at the bottom requests
        // further pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Pre-increment: the page after the last requested one is fetched, with append
                // set.
                getPresenter().loadData(++mPage, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getPresenter().loadData(mPage = 0, false);
            }
        });
    }

    @NonNull
    @Override
    public RankingPresenter createPresenter() {
        return new RankingPresenter(rankingView);
    }

    @Override
    protected void loadDataWithP() {
        // First load, with mPage still 0, as a replace.
        getPresenter().loadData(mPage, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_act_iv_back:
                finish();
                break;
            case R.id.rank_act_tv_local_rank:
                // The analytics event is logged before the local ranking screen opens.
                UMEvent.event(UMConstant.event_local_rank);
                startActivity(LocalRankingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Presenter callbacks: onUpdate handles replace loads and onLoadMore handles appended pages.
     */
    RankingView rankingView = new RankingView() {
        @Override
        public void showLoading() {
            RankingActivity.this.showProgress(true);
        }

        @Override
        public void hideLoading() {
            RankingActivity.this.hideProgress();
        }

        @Override
        public void onLoadMore(RankResult result) {
            // A null page appends nothing, but the size check and the load-more finish below still
            // run.
            if (result.getData() != null) {
                mRankList.addAll(result.getData());
            }
            int size = mRankList.size();
            // Cap the list at mMaxSize and append an empty footer item
            if (size >= mMaxSize) {
                // Runs size − mMaxSize + 1 times, each time removing index mMaxSize. With size
                // 120, 20 passes shrink the list to 100 and the 21st finds no index 100, so its
                // exception is caught. With size 100, the single pass just throws and is caught.
                // Either way the list ends with 100 entries.
                for (int i = size - 1; i >= mMaxSize - 1; i--) {
                    try {
                        mRankList.remove(mMaxSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The empty bean lands at index mMaxSize and becomes the footer row in convert.
                mRankList.add(new RankResult.DataBean());
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadmore();
                // Load-more is switched off once the cap is reached, so no further pages are
                // requested.
                mRefreshLayout.setEnableLoadmore(false);
            } else {
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadmore();
            }
        }

        @Override
        public void onUpdate(RankResult result) {
            mRefreshLayout.finishRefreshing();
            hideLoading();
            // Any exception in this block, for example a missing userRank, is only logged.
            try {
                String country = result.getUserRank().getUserCountry();
                // A rank of "0" is shown as "--"; the local rank below follows the same rule.
                mTvRankInCountry.setText(String.format("全国排名: %s", "0".equals(country) ? "--" : country));
                String city = result.getUserRank().getUserCity();
                mTvRankLocal.setText(String.format("本地排名: %s", "0".equals(city) ? "--" : city));
                // Stored for convert, which prefixes every avatar path with it.
                mAvatarBaseUrl = result.getBaseUrl();
                List<RankResult.DataBean> data = result.getData();
                mRankList.clear();
                mRankList.addAll(data);
                mAdapter.notifyDataSetChanged();
                // The empty view is attached only here, after a successful update, so the empty
                // image can appear once a loaded list turns out to be empty.
                mRecyclerview.setEmptyView(mEmptyView);
            } catch (Exception e) {
                LoLog.e("---排名异常:" + e.getMessage());
            }
        }

        @Override
        public void onFailed() {
            // On failure the progress and both refresh indicators stop; the list is left as
            // it was.
            hideLoading();
            // A failed load-more gives back its page so the next attempt asks for it again.
            if (mPage > 0) {
                mPage--;
            }
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };
}
