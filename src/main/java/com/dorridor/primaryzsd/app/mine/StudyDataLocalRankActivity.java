/*
 * Shows a paged leaderboard of study rankings for one city, capped at 50 rows, and lets the user
 * switch city through a picker built from a bundled province JSON file. A presenter reads the
 * paging state and city through the anonymous StudyDataLocalRankView and pushes results back
 * through its callbacks. Every trigger (retry, load-more, refresh, city pick) sets pageNum and
 * addOrRefreshFlag before calling loadData, so the callback knows whether to replace or append.
 * The province file is parsed on a worker thread started through the Handler, and mIsLoaded gates
 * the picker until that parse reports success.
 */
package com.dorridor.primaryzsd.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.entities.LocationData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataRank;
import com.dorridor.primaryzsd.app.mine.p.StudyDataLocalRankPersenter;
import com.dorridor.primaryzsd.app.mine.v.StudyDataLocalRankView;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.GetJsonDataUtil;
import com.dorridor.primaryzsd.widgets.view.circleprogress.DonutProgress;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back and change-city views, and handles Handler messages that coordinate
 * the background parse of province data.
 */
public class StudyDataLocalRankActivity extends MVPBaseActivity<StudyDataLocalRankPersenter> implements View.OnClickListener, Handler.Callback {


    private TextView mTvRankLocal;
    private TextView mTvRankInCountry;
    private String localrank;
    private String nationWideRank;
    private TwinklingRefreshLayout mRefreshLayout;
    private CommonAdapter<StudyDataRank.DataBean> mAdapter;
    private RecyclerView mRecyclerView;
    private Handler handler;
    /**
     * Codes for handleMessage: start the province parse, then mark it finished.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Set to true only on the main thread when MSG_LOAD_SUCCESS arrives; showPopAddress refuses to
     * open the picker until then.
     */
    private boolean mIsLoaded = false;
    /**
     * The same list instance the adapter renders, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<StudyDataRank.DataBean> dataBeanList = new ArrayList<>();
    private String mAvatarBaseUrl;
    /**
     * Sent to the presenter through userCity(); it starts as the user's stored city and is
     * replaced by the city-level choice in the picker.
     */
    private String localCity;
    /**
     * Zero-based page index; reset to 0 for a replacing load and increased by one for each
     * successful load-more.
     */
    private int pageNum = 0;
    /**
     * True means the next result replaces the list; false means it is appended.
     */
    private boolean addOrRefreshFlag = true;
    /**
     * Stays true from a load-more request until localRankList runs, so a load-more that never
     * delivered a list does not skip a page.
     */
    private boolean mLoadingMore;
    private ImageView ivNoNetwork;
    /**
     * Parallel picker levels: index i in all three lists is the same province, and
     * mOptions3Items[i][c] holds the areas of city c.
     */
    private ArrayList<LocationData> mOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> mOptions2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items = new ArrayList<>();
    /**
     * Kept after the first start so that a repeated MSG_LOAD_DATA does not launch a second parse
     * thread.
     */
    private Thread mThread;
    /**
     * Row cap for the list; it is also the adapter position of the footer row added once the cap
     * is reached.
     */
    private int mMaxSize = 50;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_data_local_rank);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, both rank strings stay null and are concatenated into the labels as they
        // are.
        if (bundle != null) {
            localrank = bundle.getString("localrank");
            nationWideRank = bundle.getString("nationWideRank");
        }
        findViewById(R.id.local_rank_act_tv_chang_city).setOnClickListener(this);
        findViewById(R.id.local_rank_act_iv_back).setOnClickListener(this);
        // The Handler is created on the UI thread, so messages posted from the parse thread are
        // handled there; the first message starts the parse at once.
        handler = new Handler(this);
        handler.sendEmptyMessage(MSG_LOAD_DATA);
        localCity = User.getInstance().getUserLocation().getLocalCity();
        mTvRankInCountry = findViewById(R.id.tv_rank_in_country);
        mTvRankInCountry.setText("全国排名:" + nationWideRank);
        ivNoNetwork = findViewById(R.id.iv_no_network);

        // The placeholder image doubles as a retry button that reloads the first page in replace
        // mode.
        ivNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 0;
                addOrRefreshFlag = true;
                getPresenter().loadData();
            }
        });

        mTvRankLocal = findViewById(R.id.tv_rank_local);
        mTvRankLocal.setText("地区排名:" + localrank);
        mRecyclerView = findViewById(R.id.local_rank_act_recyler);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        // Pull-to-refresh is off, so paging happens only through automatic load-more at the
        // bottom.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CommonAdapter<StudyDataRank.DataBean>(this, R.layout.item_study_data_loca_rank, dataBeanList) {

            @Override
            protected void convert(ViewHolder holder, StudyDataRank.DataBean dataBean, int position) {
                // Once capped, localRankList puts a blank DataBean at index 50, so that position
                // shows the limit message instead of a rank. Both branches set both views because
                // holders are recycled between the footer and normal rows.
                if (position == mMaxSize) {
                    holder.getView(R.id.rl_container).setVisibility(View.GONE);
                    TextView tvHundred=(TextView)holder.getView(R.id.tv_hundred);
                    tvHundred.setText("地区排名只展示到前50名，继续加油吧~");
                    tvHundred.setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.rl_container).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_hundred).setVisibility(View.GONE);
                    // The displayed rank is the 1-based list position, e.g. position 0 shows 1.
                    int mPosition = position + 1;
                    DonutProgress donutProgress = (DonutProgress) holder.getView(R.id.study_data_local_rank_item_progress);
                    TextView tvAddress = (TextView) holder.getView(R.id.study_data_local_rank_item_tv_address);
                    TextView tvCount = (TextView) holder.getView(R.id.study_data_local_rank_item_tv_count);
                    TextView tvName = (TextView) holder.getView(R.id.study_data_local_rank_item_tv_name);
                    CircleImageView userHead = holder.getView(R.id.iv_head);

                    double progress = dataBean.getProgress();
                    // Progress is a fraction. Values above 1 are clamped to a full ring;
                    // otherwise, e.g., 0.875 becomes 87.5, rounded half-up to two decimals, 87.50.
                    if (progress > 1) {
                        donutProgress.setProgress(100);
                    } else {
                        double dataProgress = progress * 100;
                        BigDecimal bigDecimal = new BigDecimal(dataProgress);
                        float mProgress = (float) bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        donutProgress.setProgress(mProgress);
                    }

                    tvAddress.setText(dataBean.getLocalCity());
                    tvCount.setText(mPosition + "");
                    // StringUtils.isSpace covers null and whitespace-only names; in those cases
                    // the mobile number is shown instead.
                    if (!StringUtils.isSpace(dataBean.getName())) {
                        tvName.setText(dataBean.getName());
                    } else {
                        tvName.setText(dataBean.getMobile());
                    }

                    // The avatar is stored as a path relative to the base URL delivered earlier
                    // through bserUrl.
                    ImageLoader.loadImage(mAvatarBaseUrl+dataBean.getAvatar(), StudyDataLocalRankActivity.this,
                            userHead, R.mipmap.loca_icon_head);
                }
            }

        };
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // This advances to the next page and switches to append mode before the presenter
                // reads pageNum(). If the last load-more failed, the same page is asked again.
                if (!mLoadingMore) {
                    pageNum = pageNum + 1;
                }
                mLoadingMore = true;
                addOrRefreshFlag = false;
                getPresenter().loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resets to the first page in replace mode, which also re-enables load-more in
                // localRankList.
                pageNum = 0;
                addOrRefreshFlag = true;
                getPresenter().loadData();

            }
        });
    }


    @NonNull
    @Override
    public StudyDataLocalRankPersenter createPresenter() {
        return new StudyDataLocalRankPersenter(studyDataLocalRankView);
    }

    @Override
    protected void loadDataWithP() {
        // The first load runs with the field defaults, page 0 in replace mode.
        getPresenter().loadData();
    }

    /**
     * The presenter's only link back to the screen: it reads pageNum and userCity from here and
     * reports results and network state through these callbacks.
     */
    StudyDataLocalRankView studyDataLocalRankView = new StudyDataLocalRankView() {
        @Override
        public void localRankList(List<StudyDataRank.DataBean> dataBeen) {
            // Clearing this lets the next onLoadMore advance pageNum.
            mLoadingMore = false;
            if (addOrRefreshFlag) {
                dataBeanList.clear();
                // A replaced list pages again, even if the previous one had reached the cap.
                mRefreshLayout.setEnableLoadmore(true);
                // An empty first page hides the list and shows the no-ranking image in the same
                // view used for retries.
                if (dataBeen.size() == 0) {
                    mRefreshLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    ivNoNetwork.setImageResource(R.mipmap.home_icon_ranking);
                    ivNoNetwork.setVisibility(View.VISIBLE);

                } else {
                    dataBeanList.addAll(dataBeen);
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                if (dataBeen != null) {
                    dataBeanList.addAll(dataBeen);
                }
                int size = dataBeanList.size();
                // Trims to the cap and adds the footer. For example, 40 rows plus 20 new gives 60;
                // i runs from 59 down to 49, 11 passes, each removing index 50. The first ten
                // leave 50 rows, the eleventh throws IndexOutOfBounds and is caught. With exactly
                // 50 rows, the single pass only throws. A blank bean then becomes the footer at
                // position 50.
                if (size >= mMaxSize) {
                    for (int i = size - 1; i >= mMaxSize - 1; i--) {
                        try {
                            dataBeanList.remove(mMaxSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dataBeanList.add(new StudyDataRank.DataBean());
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishLoadmore();
                    // No further pages are requested after the cap until a replacing load
                    // re-enables load-more.
                    mRefreshLayout.setEnableLoadmore(false);
                } else {
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishLoadmore();
                }
            }
        }

        @Override
        public void bserUrl(String baseUrl) {
            // Stored base URL that avatar paths are appended to in convert.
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
        public String userCity() {
            return localCity;
        }

        @Override
        public void dataComplete() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }

        @Override
        public void noNetWork() {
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

        @Override
        public void noRanking() {
            mRefreshLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            ivNoNetwork.setImageResource(R.mipmap.home_icon_ranking);
            ivNoNetwork.setVisibility(View.VISIBLE);
        }
    };

    /**
     * If the background parse has not finished, a toast is shown and the picker is not opened.
     */
    private void showPopAddress() {
        if (mIsLoaded) {
            ShowPickerView();
        } else {
            showShortToast(R.string.toast_data_json);
        }
    }


    /**
     * Builds a two-level province and city picker from the lists filled by initJsonData.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mOptions1Items.get(options1).getPickerViewText()
                        + mOptions2Items.get(options1).get(options2)
                        + mOptions3Items.get(options1).get(options2).get(options3);

                // Only the city-level name is kept as localCity; the list then reloads from page 0
                // in replace mode.
                localCity = mOptions2Items.get(options1).get(options2);

                pageNum = 0;
                addOrRefreshFlag = true;
                getPresenter().loadData();
            }
        })
                .setTitleText("城市选择")
                .setContentTextSize(16)
                .setTextColorOut(getResources().getColor(R.color.colorText))
                .setTextColorCenter(getResources().getColor(R.color.colornormaltext))
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(false)
                .setCancelColor(getResources().getColor(R.color.colornormaltext))
                .setSubmitColor(getResources().getColor(R.color.colornormaltext))
                .build();
        // Only the province and city levels are given to the picker, so the area lists are not
        // shown.
        pvOptions.setPicker(mOptions1Items, mOptions2Items);//二级选择器
        pvOptions.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_rank_act_iv_back:
                finish();
                break;
            case R.id.local_rank_act_tv_chang_city:
                // The analytics event is logged before the picker or the not-ready toast.
                UMEvent.event(UMConstant.event_study_data_change_city);
                showPopAddress();
                break;
            default:
        }
    }

    /**
     * Converts the JSON text into a list of provinces. On any exception it returns the empty list
     * and posts MSG_LOAD_FAILED to the handler.
     */
    public ArrayList<LocationData> parseData(String Json) {//Gson 解析
        ArrayList<LocationData> detail = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<LocationData>>() {
            }.getType();
            List<LocationData> provinceLists = gson.fromJson(Json, type);
            detail.addAll(provinceLists);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Runs on the worker thread. It reads province.json from assets, fills the three parallel
     * picker lists and then posts MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<LocationData> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        mOptions1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // For each city, its name goes into the city level and its area list into the third
            // level at the same index.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                }


                for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                    String Area = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                    City_AreaList.add(Area);//添加该城市所有地区数据
                }
                // After this, Province_AreaList.get(c) is the area list of CityList.get(c).
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            mOptions2Items.add(CityList);

            /**
             * 添加地区数据
             */
            mOptions3Items.add(Province_AreaList);
        }

        // Posted after all lists are filled, so mIsLoaded becomes true only once the picker data
        // is complete.
        handler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DATA:
                if (mThread == null) {//如果已创建就不再重新创建子线程了

                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 写子线程中的操作,解析省市区数据
                            initJsonData();
                        }
                    });
                    mThread.start();

                }
                break;

            case MSG_LOAD_SUCCESS:
                mIsLoaded = true;
                break;
        }
        return false;
    }
}
