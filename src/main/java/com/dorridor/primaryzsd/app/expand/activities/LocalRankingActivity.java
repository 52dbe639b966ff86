/*
 * Shows a paged leaderboard of users for a chosen city, with the current user's national and local
 * rank above it, plus a province/city picker for changing the city. Page requests go through
 * LocalRankingPresenter, which answers on localRankingView: onUpdate replaces the list, onLoadMore
 * appends to it and caps it at mMaxSize, and onFailed rolls the page counter back. The picker's
 * data is parsed from an asset JSON file on a worker thread that is started by a Handler message;
 * the picker only opens once a success message has set mIsLoaded. Stay time on the screen is
 * posted to a statistics endpoint on every pause.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.LocationData;
import com.dorridor.primaryzsd.app.expand.entities.RankResult;
import com.dorridor.primaryzsd.app.expand.p.LocalRankingPresenter;
import com.dorridor.primaryzsd.app.expand.v.LocalRankingView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.GetJsonDataUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.RecyclerViewEmptySupport;
import com.dorridor.primaryzsd.widgets.view.ReplacePhoneTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalRankingActivity extends MVPBaseActivity<LocalRankingPresenter> implements View.OnClickListener, Handler.Callback {

    /**
     * Worker thread that parses the picker data; once it is set, later MSG_LOAD_DATA messages
     * start no second parse.
     */
    private Thread mThread;
    private Handler handler;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    /**
     * Set on the main thread when MSG_LOAD_SUCCESS arrives; until then showPopAddress shows a
     * toast instead of the picker.
     */
    private boolean mIsLoaded = false;

    private static final int MSG_LOAD_FAILED = 0x0003;

    private CommonAdapter mAdapter;

    private RecyclerViewEmptySupport mRecyclerView;
    private TwinklingRefreshLayout mRefreshLayout;
    private TextView mTvRankInCountry;
    private TextView mTvRankLocal;
    private String mAvatarBaseUrl;
    /**
     * Backing list shared with mAdapter; once the cap is reached, index mMaxSize holds a blank
     * DataBean that convert draws as a footer row.
     */
    private List<RankResult.DataBean> mLocalRankingList = new ArrayList<>();

    /**
     * Zero-based page index: reset to 0 for a fresh load, incremented for each load-more,
     * decremented again in onFailed.
     */
    private int mPage;
    private String mCityName;
    private ArrayList<LocationData> mOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> mOptions2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items = new ArrayList<>();
    private ImageView mEmptyView;
    /**
     * Number of real rows kept, and also the adapter position of the footer row.
     */
    private int mMaxSize = 50;

    @Override
    protected void initVariables() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TimerUtil.onPause below, which hands back the period that is posted as
        // stayTime.
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The period is posted together with the current activity id from EmigratedManager; the
        // response and any error are ignored.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String bodyEntity = PostBodyUtil.getBodyEntity()
                        .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                        .put("stayTime", period).getJson();
                HttpRequest.postBody(API.Statistics.STAY_ACTIVITY_DETAIL, bodyEntity, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });
            }
        });
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_ranking);
        // The spinner stays up until one of the localRankingView callbacks calls hideProgress.
        showProgress(true);
        findViewById(R.id.local_rank_act_tv_chang_city).setOnClickListener(this);
        findViewById(R.id.local_rank_act_iv_back).setOnClickListener(this);
        mRecyclerView = (RecyclerViewEmptySupport) findViewById(R.id.local_rank_act_recyler);
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from page 0 and replaces the list via onUpdate.
                getPresenter().loadData(mPage = 0, mCityName,false);
            }
        });
        // Handler built with this activity as its Callback, so MSG_LOAD_DATA reaches
        // handleMessage, which starts the picker-data parse.
        handler = new Handler(this);
        handler.sendEmptyMessage(MSG_LOAD_DATA);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        mAdapter = new CommonAdapter<RankResult.DataBean>(this, R.layout.item_local_rank_adapter, mLocalRankingList) {
            @Override
            protected void convert(ViewHolder holder, RankResult.DataBean bean, int position) {
                // The blank sentinel that onLoadMore appends sits exactly at mMaxSize, so that row
                // shows only the footer view.
                if(position==mMaxSize){
                    holder.getView(R.id.tv_hundred).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_container).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.tv_hundred).setVisibility(View.GONE);
                    holder.getView(R.id.rl_container).setVisibility(View.VISIBLE);
                    TextView tvRankCount = holder.getView(R.id.local_rank_item_tv_count);
                    TextView tvAddress = holder.getView(R.id.local_rank_item_tv_address);
                    ReplacePhoneTextView tvName = holder.getView(R.id.local_rank_item_tv_name);
                    TextView tvRank = holder.getView(R.id.local_rank_item_tv_rank);
                    tvAddress.setText(bean.getLocal_city());
                    // Users without a name are listed by mobile number instead.
                    if(TextUtils.isEmpty(bean.getName())){
                        tvName.setText(bean.getMobile());
                    }else{
                        tvName.setText(bean.getName());
                    }
                    tvRank.setText(String.valueOf(bean.getAllscore()));
                    tvRankCount.setText(String.valueOf(position+1));
                    CircleImageView head = holder.getView(R.id.iv_head);
                    // Avatar paths are relative and are joined to the base URL stored by onUpdate.
                    ImageLoader.loadImage(mAvatarBaseUrl+bean.getAvatar(), LocalRankingActivity.this,head, R.mipmap.loca_icon_head);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mTvRankInCountry = (TextView) findViewById(R.id.tv_rank_in_country);
        mTvRankLocal = (TextView) findViewById(R.id.tv_rank_local);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        // Pull-to-refresh is off, so the list only grows through automatic load-more; fresh loads
        // come from the picker, the empty view or loadDataWithP.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Pre-increments so that page 0, already shown, is not requested twice;
                // isMore=true routes the reply to onLoadMore.
                getPresenter().loadData(++mPage, mCityName,true);

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getPresenter().loadData(mPage = 0, mCityName,false);
            }
        });

    }


    @Override
    @NonNull
    public LocalRankingPresenter createPresenter() {
        // The presenter reports results back through the localRankingView field defined below.
        return new LocalRankingPresenter(localRankingView);
    }

    @Override
    protected void loadDataWithP() {
        // Initial load: mPage is 0 and mCityName is still null until a city is picked.
        getPresenter().loadData(mPage, mCityName,false);
    }


    private void showPopAddress() {
        // The picker needs the three option lists filled by initJsonData, which runs on the worker
        // thread.
        if (mIsLoaded) {
            ShowPickerView();
        } else {
            showShortToast(R.string.toast_data_json);
        }
    }

    private void ShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = mOptions1Items.get(options1).getPickerViewText()
                        + mOptions2Items.get(options1).get(options2)
                        + mOptions3Items.get(options1).get(options2).get(options3);
                // Only the city name is sent to the presenter; a fresh page-0 load then replaces
                // the list.
                mCityName = mOptions2Items.get(options1).get(options2);
                showProgress(true);
                getPresenter().loadData(mPage = 0, mCityName,false);

            }
        })

                .setTitleText("城市选择")
                .setContentTextSize(16)
                .setTextColorOut(getResources().getColor(R.color.colorText))
                .setTextColorCenter(getResources().getColor(R.color.colornormaltext)) //设置选中项文字颜色
                .setLineSpacingMultiplier(2.f)
                .setOutSideCancelable(false)
                .setCancelColor(getResources().getColor(R.color.colornormaltext))
                .setSubmitColor(getResources().getColor(R.color.colornormaltext))
                .build();

        // Only the province and city levels are handed to the picker.
        pvOptions.setPicker(mOptions1Items, mOptions2Items);
        pvOptions.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_rank_act_iv_back:
                finish();
                break;
            case R.id.local_rank_act_tv_chang_city:
                UMEvent.event(UMConstant.event_change_city);
                showPopAddress();
                break;
        }
    }

    /**
     * Returns an empty list when parsing fails, so the loops in initJsonData then add nothing.
     */
    public ArrayList<LocationData> parseData(String result) {//Gson 解析
        ArrayList<LocationData> detail = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<LocationData>>() {
            }.getType();
            List<LocationData> data = gson.fromJson(result, listType);
            detail.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据

        ArrayList<LocationData> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         */

        mOptions1Items = jsonBean;

        // Index i in mOptions1Items, mOptions2Items and mOptions3Items refers to the same
        // province, and index c inside the last two refers to the same city; the picker depends on
        // this alignment.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表


            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                }

                for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                    String Area = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                    City_AreaList.add(Area);
                }
                Province_AreaList.add(City_AreaList);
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
        // Sent from the worker thread; the Handler moves it to the main thread, where mIsLoaded is
        // set.
        handler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DATA:
                // Guards against starting a second parse if MSG_LOAD_DATA arrives again.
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
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }


    LocalRankingView localRankingView = new LocalRankingView() {


        @Override
        public void onLoadMore(RankResult result) {
            // A null page adds nothing, but the cap check and finishLoadmore below still run.
            List<RankResult.DataBean> data = result.getData();
            if(data!=null)
            mLocalRankingList.addAll(data);

            int size = mLocalRankingList.size();
            // Example: 40 rows plus a page of 20 gives 60; rows at indexes 50 to 59 are removed, a
            // blank sentinel is appended at index 50 (51 entries in total), and load-more is
            // switched off.
            if(size>=mMaxSize){
                int currentEndSize = size-1;
                // Each pass removes whatever now sits at index mMaxSize; the loop runs one pass
                // more than there are extra rows, and that last remove, which finds nothing there,
                // is absorbed by the catch.
                for(int index = currentEndSize;index>=mMaxSize-1;index--){
                    try{
                        mLocalRankingList.remove(mMaxSize);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                mLocalRankingList.add(new RankResult.DataBean());
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadmore();
                // Load-more stays off until onUpdate turns it back on for a fresh list.
                mRefreshLayout.setEnableLoadmore(false);
            }else{
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadmore();
            }
            hideProgress();
        }

        @Override
        public void onUpdate(RankResult result) {
            List<RankResult.DataBean> data = result.getData();
            mAvatarBaseUrl = result.getBaseUrl();
            String userCountry = result.getUserRank().getUserCountry();
            // A rank of "0" is shown as "--"; the city rank below uses the same rule.
            mTvRankInCountry.setText(String.format("全国排名: %s",("0".equals(userCountry))?"--":userCountry));
            String userCity = result.getUserRank().getUserCity();
            mTvRankLocal.setText(String.format("本地排名: %s", ("0".equals(userCity))?"--":userCity));
            mLocalRankingList.clear();
            mLocalRankingList.addAll(data);
            mAdapter.notifyDataSetChanged();
            // The empty view is attached only after the first reply, so it does not show while the
            // first load is still running.
            mRecyclerView.setEmptyView(mEmptyView);
            // Re-enables load-more in case an earlier session reached the cap.
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.finishRefreshing();
            hideProgress();
        }

        @Override
        public void onFailed() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
            // Undoes the increment from onLoadMore so that the next scroll asks for the same page
            // again.
            if (mPage > 0) {
                mPage--;
            }
            hideProgress();
        }

    };



}
