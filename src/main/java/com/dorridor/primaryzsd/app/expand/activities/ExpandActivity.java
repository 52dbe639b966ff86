/*
 * Shows the levels as rows of grouped items in a pull-to-refresh ListView and pages more groups in
 * at either end. The presenter reports results through the anonymous view mView, which writes each
 * batch into EmigratedManager's shared flat level list and, after ExpandListHelper.converter
 * groups it, into mData, the row list the adapter binds. Both lists must grow on the same side in
 * the same order so they stay aligned. Refresh and load-more ask the presenter for a page, and
 * switchLoadAndRefresh turns off each gesture at the edge pages. Tapping a level checks the
 * network, the lock and the pass order before opening the answer screen.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.app.expand.p.ExpandPresenter;
import com.dorridor.primaryzsd.app.expand.v.ExpandView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.UnitConverter;
import com.dorridor.primaryzsd.receiver.DateChangeReceiver;
import com.dorridor.primaryzsd.widgets.view.ExpandItemView;
import com.dorridor.primaryzsd.widgets.view.ExpandListHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpandActivity extends MVPBaseActivity<ExpandPresenter> {

    private static final String TAG = ExpandActivity.class.getSimpleName();

    private TwinklingRefreshLayout mRefreshLayout;
    private ListBaseAdapter<List<LevelItemBean>> mAdapter;
    private ListView mLv;
    private DateChangeReceiver mDateChangeReceiver;
    private TextView mTvWatchRanking;

    /**
     * Each inner list is one ListView row. The adapter is built on this list, so every change here
     * is followed by notifyDataSetChanged.
     */
    private List<List<LevelItemBean>> mData;

    private ImageView mIvLocate;

    /**
     * Index 0 is the row position and index 1 picks the height ratio inside that row; see
     * locateLevel.
     */
    private int[] mOuterAndInner;

    /**
     * 闯关地图view更新、初始化、加载数据
     */
    private ExpandView mView = new ExpandView() {
        @Override
        public void updateLevelList(List<LevelItemBean> item) {
            EmigratedManager ins = EmigratedManager.getIns();
            ins.getLevels().clear();
            ins.getLevels().addAll(item);
            switchLoadAndRefresh();
            mData.clear();
            mData.addAll(ExpandListHelper.converter(item));
            mAdapter.notifyDataSetChanged();
            mView.locateLevel(EmigratedManager.getIns().getLocation());
        }

        @Override
        public void addLevelListBefore(List<LevelItemBean> item) {
            EmigratedManager.getIns().getLevels().addAll(0, item);
            mData.addAll(0, ExpandListHelper.converter(item));
            switchLoadAndRefresh();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void addLevelListAfter(List<LevelItemBean> item) {
            EmigratedManager.getIns().getLevels().addAll(item);
            mData.addAll(ExpandListHelper.converter(item));
            switchLoadAndRefresh();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinishGetList() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }

        @Override
        public void locateLevel(int location) {
            mOuterAndInner = ExpandListHelper.getOuterAndInner(location);
            try {
                int position = mOuterAndInner[0];
                int actualHeight = ExpandItemView.sActualHeight;
                float heightRatio = ExpandItemView.sRatios.get(Math.max(mOuterAndInner[1] - 1, 0)).getHeightRatio();
                int y = -(int) (actualHeight * heightRatio) + UnitConverter.dp2px(ExpandActivity.this, 80.0F);
                mLv.setSelectionFromTop(position, y);
            } catch (Exception e) {
                LoLog.e("---定位关数出现异常:" + e.getMessage());
            }
        }

        @Override
        public void onNoPermission() {
            showShortToast("您没有对应的权限");
        }

        @Override
        public int getLastPosition() {
            int lastPosition = 0;
            if (mData.size() > 0) {
                List<LevelItemBean> lastGroup = mData.get(mData.size() - 1);
                lastPosition = lastGroup.get(lastGroup.size() - 1).getTorder();
            }
            return lastPosition;
        }

        @Override
        public void updateError() {
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.setEnableRefresh(false);
        }

        @Override
        public void onUpdateActivityInfo() {
            loadDataWithP();
        }
    };

    @Override
    @NonNull
    public ExpandPresenter createPresenter() {
        return new ExpandPresenter(mView);
    }

    @Override
    protected void loadDataWithP() {
        getPresenter().getLevels();
    }

    @Override
    protected void initVariables() {
        mData = new ArrayList<>();
        // Binds one row per group. ExpandItemView draws the group's levels and reports taps back
        // with the tapped bean.
        mAdapter = new ListBaseAdapter<List<LevelItemBean>>(mData, R.layout.item_expand) {
            @Override
            protected void bindData(ViewHolder viewHolder, List<LevelItemBean> expandItemBeen, int pos) {
                View v = viewHolder.getView(R.id.view);
                if (pos == -1) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                ExpandItemView view = (ExpandItemView) viewHolder.getView(R.id.expand_view);
                view.addLevel(expandItemBeen);
                //对关卡的点击进行监听
                view.setOnLevelClick(new ExpandItemView.OnLevelClick() {
                    @Override
                    public void onLevelClick(View v, int position, LevelItemBean bean) {
                        // The checks run in order: network first, then lock, then whether the
                        // level is already made. Only the last step opens the answer screen.
                        if (!NetworkUtils.isConnected()) {
                            showShortToast(R.string.no_network);
                        } else {
                            if (bean.isLock()) {
                                showShortToast("该关卡暂未开放");
                            } else {
                                // A level that is already made can be replayed in any order and
                                // opens with flag "1".
                                if (EmigratedManager.getIns().isMade(bean.getTorder())) {
                                    UMEvent.event(UMConstant.event_expand_item);
                                    EmigratedManager.getIns().setCurrentLevel(bean);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("flag", "1");
                                    startActivity(ShutExpandAnswerActiviy.class, bundle);
                                } else {
                                    //最大的通关记录比当前至少少两关时不让进，需要按顺序闯关
                                    if ((bean.getTorder() - EmigratedManager.getIns().getMaxPass()) > 1) {
                                        showShortToast("抱歉，需要按顺序闯关");
                                    } else {
                                        UMEvent.event(UMConstant.event_expand_item);
                                        EmigratedManager.getIns().setCurrentLevel(bean);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag", "0");
                                        startActivity(ShutExpandAnswerActiviy.class, bundle);
                                    }
                                }
                            }
                        }

                    }
                });
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The singleton and ExpandItemView's static layout values are saved so they can be
        // restored in initView when the activity is recreated, since static fields start over in a
        // new process.
        outState.putSerializable("EmigratedManager", EmigratedManager.getIns());
        outState.putSerializable("itemHeights", ExpandItemView.sRatios);
        outState.putInt("itemHeight", ExpandItemView.sActualHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null stop a second unregister call on a receiver that is
        // no longer registered.
        if (mDateChangeReceiver != null) {
            unregisterReceiver(mDateChangeReceiver);
            mDateChangeReceiver = null;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_expand);
        mLv = ((ListView) findViewById(R.id.lv_expand));
        if (savedInstanceState != null) {
            // Restoring happens before the adapter is attached and before any locateLevel call,
            // because both of those read sRatios and sActualHeight.
            EmigratedManager.updateEmigrate((EmigratedManager) savedInstanceState.get("EmigratedManager"));
            ExpandItemView.sActualHeight = savedInstanceState.getInt("itemHeight");
            ExpandItemView.sRatios = ((ArrayList) savedInstanceState.getSerializable("itemHeights"));
        }
        //注册时间监听器
        mDateChangeReceiver = new DateChangeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        mDateChangeReceiver.setOnDateChangedListener(new DateChangeReceiver.OnDateChangedListener() {
            @Override
            public void onDateChanged() {
                if (mLv == null) {
                    return;
                }
                // Waits 60000 ms, that is one minute, after the date-change broadcast before
                // showing the toast and asking the presenter to update the activity info. Posting
                // on the list runs the work on the UI thread.
                mLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("日期发生了变化");
                        getPresenter().updateActivityInfo();
                    }
                }, 60000);
            }
        });
        registerReceiver(mDateChangeReceiver, filter);
        //设置adapter

        mLv.setAdapter(mAdapter);
        mTvWatchRanking = ((TextView) findViewById(R.id.expand_fargment_tv_lookRanking));
        setOnClickSolveShake(mTvWatchRanking, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMEvent.event(UMConstant.event_look_rank);
                startActivity(RankingActivity.class);
            }
        });
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh stays off until data arrives, when switchLoadAndRefresh decides on both
        // gestures.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getPresenter().getLevelList(EmigratedManager.getIns().getFirstPageNum(), true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                int newPageTorder;
                //根据已加载的最后一组的第一个关卡计算页码
                if ((mData.size() - 1) < 0) {
                    newPageTorder = 0;
                } else {
                    // Twenty-five loaded rows count as every level. The spinner is closed and no
                    // request is sent.
                    if (mData.size() == 25) {
                        refreshLayout.finishLoadmore();
                        showShortToast("已加载全部关卡");
                        return;
                    }
                    List<LevelItemBean> levelList = mData.get(mData.size() - 1);
                    LevelItemBean levelItemBean = levelList.get(0);
                    Integer torder = levelItemBean.getTorder();
                    // The page is the torder of the first level in the last row, divided by 12
                    // with integer division. Example: torder 36 gives 36 / 12 = 3.
                    newPageTorder = (torder / 12);   //下一页的页码
                }
                getPresenter().getLevelList(newPageTorder, false);
            }
        });
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mIvLocate = (ImageView) findViewById(R.id.iv_locate);
        mIvLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the stored location, while onResume scrolls to getMaxPass instead.
                mView.locateLevel(EmigratedManager.getIns().getLocation());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows from EmigratedManager's current state when returning, for example from
        // the answer screen.
        mAdapter.notifyDataSetChanged();
        mView.locateLevel(EmigratedManager.getIns().getMaxPass());
        // TimerUtil.onResume and TimerUtil.onPause are called as a pair. On pause, the callback
        // receives the elapsed period.
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // Posts the stay time together with the activity id. Both callbacks are empty, so
                // the result has no effect on the screen.
                String jsonData = PostBodyUtil.getBodyEntity()
                        .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                        .put("stayTime", period)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_ACTIVITY_DETAIL, jsonData, new HttpStringCallback() {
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

    /**
     * description: 提取方法，解决加载刷新的详细逻辑问题
     */
    private void switchLoadAndRefresh() {
        EmigratedManager ins = EmigratedManager.getIns();
        // Both gestures are turned on first, and then each is turned off at its edge: refresh on
        // page 0 and load-more on page 24.
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableRefresh(true);
        if (ins.getFirstPageNum() == 0) {
            mRefreshLayout.setEnableRefresh(false);
        }
        if (ins.getLastPageNum() == 24) {
            mRefreshLayout.setEnableLoadmore(false);
        }
    }
}
