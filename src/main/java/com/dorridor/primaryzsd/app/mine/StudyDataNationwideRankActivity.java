/*
 * Shows a paged, nationwide ranking of study progress. Rows are drawn from dataBeanList through a
 * RecyclerView adapter. The presenter is built with the anonymous StudyDataNationwideRankView
 * below and answers through its callbacks. Those callbacks share pageNum, addOrRefreshFlag and
 * mLoadingMore with the scroll and retry listeners: the flags choose whether a result replaces the
 * list or is appended to it. Appending stops once the list reaches mMaxSize rows, at which point a
 * blank bean is added as the last row.
 */
package com.dorridor.primaryzsd.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataRank;
import com.dorridor.primaryzsd.app.mine.p.StudyDataNationwideRankPersenter;
import com.dorridor.primaryzsd.app.mine.v.StudyDataNationwideRankView;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.widgets.view.circleprogress.DonutProgress;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StudyDataNationwideRankActivity extends MVPBaseActivity<StudyDataNationwideRankPersenter> {



    /**
     * Both rank labels come from the launching Intent's extras and stay null when the Intent
     * carries no extras.
     */
    private String localrank, nationWideRank;
    private TextView countyTv;
    private List<StudyDataRank.DataBean> dataBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CommonAdapter<StudyDataRank.DataBean> mAdapter;
    private ImageView ivExplain;

    /**
     * Zero-based page index, handed to the presenter through pageNum(); refresh and retry reset it
     * to 0, and load-more increments it.
     */
    private int pageNum = 0;
    /**
     * True means the next localRankList result replaces the list; false means it is appended.
     */
    private boolean addOrRefreshFlag=true;
    /**
     * Set while a load-more request is in flight and cleared by localRankList, so a load-more that
     * never got a result reuses the same page.
     */
    private boolean mLoadingMore;

    private TwinklingRefreshLayout mRefreshLayout;
    private TextView mTvRankLocal;
    private ImageView ivNoNetwork;


    //成功请求才会知道头像拼接地址
    //所以添加一个变量用来存放baseurl
    private String mAvatarBaseUrl;


    @Override
    protected void initVariables() {

    }

    //显示dialog
    private void showDialog() {

        // The dialog only inflates the explanation layout; it has no buttons or listeners
        // attached, so it is closed through the default dialog handling.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.no_bg_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.item_pop,null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Cap on ranked rows; the row at this position (index 100) is the blank sentinel bean that
     * convert renders as the special footer.
     */
    private int mMaxSize = 100;   //最大值为100

    @Override
    @NonNull
    public StudyDataNationwideRankPersenter createPresenter() {
        // The view callback object is passed in here, so every presenter result comes back through
        // studyDataNationwideRankView.
        return new StudyDataNationwideRankPersenter(studyDataNationwideRankView);
    }

    @Override
    protected void loadDataWithP() {
        // No paging flags are touched here, so the first load uses pageNum 0 and the replace path.
        getPresenter().loadData();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_data_nationwide_rank);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras the labels below are built from null values.
        if (bundle != null) {
            //有数据
            localrank = bundle.getString("localrank");
            nationWideRank = bundle.getString("nationWideRank");
        }
        ivNoNetwork = ((ImageView) findViewById(R.id.iv_no_network));


        // Retry from the no-network image restarts from page 0 in replace mode, just like a
        // refresh.
        ivNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNum=0;
                addOrRefreshFlag=true;
                getPresenter().loadData();
            }
        });

        findViewById(R.id.local_rank_act_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivExplain = ((ImageView) findViewById(R.id.local_rank_act_iv_explain));

        ivExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });


        countyTv = ((TextView) findViewById(R.id.tv_rank_in_country));
        countyTv.setText("全国排名:" + nationWideRank);
        mTvRankLocal = ((TextView) findViewById(R.id.tv_rank_local));
        mTvRankLocal.setText("地区排名:" + localrank);
        mRecyclerView = ((RecyclerView) findViewById(R.id.local_rank_act_recyler));

        mRefreshLayout = ((TwinklingRefreshLayout) findViewById(R.id.refresh_layout));
        // Pull-down refresh is disabled, so new data arrives only through auto load-more at the
        // bottom and the retry image.
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        //设置适配器
        mAdapter = new CommonAdapter<StudyDataRank.DataBean>(this, R.layout.item_study_data_loca_rank, dataBeanList) {
            @Override
            protected void convert(ViewHolder holder, StudyDataRank.DataBean dataBean, int position) {
                // Only the sentinel row appended after truncation reaches this position; it hides
                // the normal row and shows tv_hundred instead.
                if (position == mMaxSize) { //100特殊处理
                    holder.getView(R.id.rl_container).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv_hundred)).setVisibility(View.VISIBLE);
                } else {
                    // Rows are recycled, so both visibilities are set again here; without this a
                    // reused sentinel view would keep the normal row hidden.
                    holder.getView(R.id.rl_container).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_hundred).setVisibility(View.GONE);

                    int indexCount = position + 1;


                    DonutProgress donutProgress = (DonutProgress) holder.getView(R.id.study_data_local_rank_item_progress);
                    LinearLayout liner = ((LinearLayout) holder.getView(R.id.study_data_local_rank_item_liner));
                    ImageView ivCount = (ImageView) holder.getView(R.id.study_data_local_rank_item_iv_count);
                    ivCount.setVisibility(View.VISIBLE);

                    TextView tvAddress = (TextView) holder.getView(R.id.study_data_local_rank_item_tv_address);
                    TextView tvCount = (TextView) holder.getView(R.id.study_data_local_rank_item_tv_count);
                    TextView tvName = (TextView) holder.getView(R.id.study_data_local_rank_item_tv_name);
                    CircleImageView userHead = (CircleImageView) holder.getView(R.id.iv_head);
                    //得到当前数据
                    double progress = dataBean.getProgress();

                    // Progress is a fraction; values above 1 are capped at 100, and otherwise the
                    // value is scaled and rounded half-up to two decimals, e.g. 0.25 becomes 25.0.
                    if (progress > 1) {
                        donutProgress.setProgress(100);
                    } else {
                        double v = progress * 100;
                        //小数点精确到小数点后第二位
                        BigDecimal b = new BigDecimal(v);
                        float v1 = (float) (b.setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();
                        donutProgress.setProgress(v1);
                    }
                    tvAddress.setText(dataBean.getLocalCity());
                    // Positions 0 to 2 (ranks 1 to 3) show a medal image instead of the number;
                    // rank 4 and later show the number text, e.g. position 9 shows "10".
                    if (indexCount == 1) {
                        liner.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.GONE);
                        ivCount.setImageResource(R.mipmap.loca_icon_01);
                    } else if (indexCount == 2) {
                        liner.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.GONE);
                        ivCount.setImageResource(R.mipmap.loca_icon_02);
                    } else if (indexCount == 3) {
                        liner.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.GONE);
                        ivCount.setImageResource(R.mipmap.loca_icon_03);
                    } else {
                        liner.setVisibility(View.GONE);
                        tvCount.setVisibility(View.VISIBLE);
                        tvCount.setText(indexCount + "");

                    }
                    //名字判断
                    if (!StringUtils.isSpace(dataBean.getName())) {
                        tvName.setText(dataBean.getName());
                    } else {
                        tvName.setText(dataBean.getMobile());
                    }
                    // The avatar path is relative and is prefixed with the base URL that bserUrl
                    // last stored.
                    ImageLoader.loadImage(mAvatarBaseUrl + dataBean.getAvatar(), StudyDataNationwideRankActivity.this, userHead, R.mipmap.loca_icon_head);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);


        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Page is advanced before the request, and the append branch of localRankList
                // runs. If the last load-more failed, the same page is asked again.
                if (!mLoadingMore) {
                    pageNum+=1;
                }
                // Load-more always appends, whatever the last refresh did.
                mLoadingMore=true;
                addOrRefreshFlag=false;
                getPresenter().loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Kept for the adapter contract; with refresh disabled above, pulling down does
                // not trigger it.
                pageNum=0;
                addOrRefreshFlag=true;
                getPresenter().loadData();
            }
        });

    }

    StudyDataNationwideRankView studyDataNationwideRankView = new StudyDataNationwideRankView() {
        @Override
        public void localRankList(List<StudyDataRank.DataBean> dataBeens) {
            // Any result ends the in-flight load-more, so the next onLoadMore advances the page
            // again.
            mLoadingMore=false;
            if (addOrRefreshFlag){
                // An empty first page leaves the current list untouched; it only makes the list
                // visible and hides the status image.
                if (dataBeens.size() ==0 ) {//没有排行
                    ivNoNetwork.setImageResource(R.mipmap.home_icon_ranking);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ivNoNetwork.setVisibility(View.GONE);
                }else{
                    // Replace mode discards earlier pages before adding page 0's rows.
                    dataBeanList.clear();
                    dataBeanList.addAll(dataBeens);
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // A null page is skipped, but the size check and finishLoadmore below still run.
                if (dataBeens!=null){
                    dataBeanList.addAll(dataBeens);
                }
                int size = dataBeanList.size(); //得到数据数量
                // Example: 95 rows plus a page of 10 gives 105; removing at index 100 trims back
                // to 100 rows, and the try/catch absorbs the final pass, which finds no element
                // there.
                if (size >= mMaxSize){
                    for (int i =size-1; i>=mMaxSize-1;i--){
                        try{
                            dataBeanList.remove(mMaxSize);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // A blank bean lands at index 100 (mMaxSize), which is the position convert
                    // treats as the footer.
                    dataBeanList.add(new StudyDataRank.DataBean());//100 特殊处理
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishLoadmore();
                    // Once the cap is reached, load-more is disabled for good; nothing in this
                    // class enables it again.
                    mRefreshLayout.setEnableLoadmore(false);//数量已经够了直接屏蔽掉加载更多
                }else {
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishLoadmore();
                }

            }
        }

        @Override
        public void bserUrl(String baseUrl) {
            // Stored for later row binding; rows bound before this call use whatever value the
            // field held then.
            mAvatarBaseUrl = baseUrl;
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
        public int pageNum() {
            return pageNum;
        }


        @Override
        public void dataComplete() {
            // Stops both indicators whatever the outcome, including when load-more ended without
            // data.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }

        @Override
        public void noNetWork() {
            // The whole list area is hidden and the status image doubles as a retry button.
            mRefreshLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            ivNoNetwork.setImageResource(R.mipmap.home_icon_network);
            ivNoNetwork.setVisibility(View.VISIBLE);
        }

        @Override
        public void netWork() {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            ivNoNetwork.setVisibility(View.GONE);
        }

        //没有排行
        @Override
        public void noRank() {
            // Switches the status image to the no-ranking picture but leaves it hidden while the
            // list area stays visible.
            ivNoNetwork.setImageResource(R.mipmap.home_icon_ranking);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            ivNoNetwork.setVisibility(View.GONE);
        }
    };
}
