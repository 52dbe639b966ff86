/*
 * Shows a two-tab message screen, with "do homework" first and "system messages" second, by
 * binding a ViewPager of two fragments to a sliding tab strip. Selecting a tab posts a click
 * statistic and an analytics event, and opening the messages tab also hides its unread dot. On
 * every resume the presenter reloads unread counts and reports them through infomationView, which
 * toggles the dot or the badge on tab 0. onPause remembers the current tab and clears the
 * fragments' visibility hints, and onResume gives the remembered fragment its hint back before
 * reloading.
 */
package com.dorridor.primaryzsd.app.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.adapter.InfomationVpAdapter;
import com.dorridor.primaryzsd.app.mine.fragment.DoHomeworkFragment;
import com.dorridor.primaryzsd.app.mine.fragment.SystemMessagesFragment;
import com.dorridor.primaryzsd.app.mine.p.InfomationPersenter;
import com.dorridor.primaryzsd.app.mine.v.InfomationView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.StatisticsClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @function:'我'界面中点击消息进入显示
 */
public class InformationActivity extends MVPBaseActivity<InfomationPersenter> implements View.OnClickListener {

    private ImageView ivNoRead;
    private SlidingTabLayout Stl;
    private ViewPager vp;

    /**
     * Order must match fragmentList: index 0 is homework and index 1 is system messages, because
     * the tab listener and the badge code use these positions.
     */
    private String[] titles = {"做作业", "系统消息"};//infoVp 里面的标题
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Stays -1 until the first onPause, so the first onResume skips restoring fragment visibility.
     */
    private int currentPos = -1;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_information);

        findViewById(R.id.info_act_liner_back).setOnClickListener(this);
        ivNoRead = (ImageView) findViewById(R.id.info_act_iv_no_read);
        Stl = (SlidingTabLayout) findViewById(R.id.info_act_stl);
        vp = (ViewPager) findViewById(R.id.info_act_vp);

        // Fragments are added in the same order as titles, so tab position equals list index.
        DoHomeworkFragment doHomeworkFragment = new DoHomeworkFragment();
        SystemMessagesFragment systemMessagesFragment = new SystemMessagesFragment();
        fragmentList.add(doHomeworkFragment);
        fragmentList.add(systemMessagesFragment);

        //vp 配置 添加 Fragment
        InfomationVpAdapter infoVpAdapter = new InfomationVpAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(infoVpAdapter);
        vp.setOffscreenPageLimit(0);


        //Stl 与 vp 绑定
        Stl.setViewPager(vp, titles);
        Stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int tabPosition) {
                LoLog.e("====", "======" + tabPosition);
                // Position 1 is the system messages tab. Any other position, which here can only
                // be 0, counts as homework.
                if (tabPosition == 1) {
                    UMEvent.event(UMConstant.event_sys_msg);
                    // Hides the dot as soon as the user opens messages. The next resume may show
                    // it again if the presenter still reports unread messages.
                    ivNoRead.setVisibility(View.GONE);
                    StatisticsClickUtil.postClick(API.Statistics.SYSTEM_MESSAGE,null);
                } else {
                    StatisticsClickUtil.postClick(API.Statistics.DO_HOME_WORK,null);
                    UMEvent.event(UMConstant.event_do_home);
                }
            }

            @Override
            public void onTabReselect(int tabPosition) {
                LoLog.e("=======", "onTabReselect" + tabPosition);
            }
        });
        // The first tab is shown without onTabSelect firing, so its click statistic is posted once
        // here.
        StatisticsClickUtil.postClick(API.Statistics.DO_HOME_WORK,null);
    }

    @Override
    protected void loadDataWithP() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        int size = fragmentList.size();
        // The tab is recorded before the hints are cleared so onResume knows which fragment to
        // mark visible again.
        currentPos = Stl.getCurrentTab();
        for (int i = 0; i < size; i++) {
            // Only fragments currently flagged as visible are switched off; the others are left as
            // they are.
            if (fragmentList.get(i).getUserVisibleHint()) {
                fragmentList.get(i).setUserVisibleHint(false);
                fragmentList.get(i).setMenuVisibility(false);
            }
        }
    }

    /**
     * Callbacks the presenter uses to push unread counts back to the screen.
     */
    InfomationView infomationView = new InfomationView() {
        @Override
        public void unReadMsg(int unReadMsg) {
            // Any non-zero count, negative ones included, shows the dot; only zero hides it.
            if (unReadMsg != 0) {
                ivNoRead.setVisibility(View.VISIBLE);
            } else {
                ivNoRead.setVisibility(View.GONE);
            }
        }

        @Override
        public void unReadHomeWork(int unReadHomeWork) {
            if (unReadHomeWork != 0) {
                // Puts the count on tab 0 (homework) as a badge and offsets it within the tab. A
                // count of zero removes the badge instead.
                Stl.showMsg(0, unReadHomeWork);
                Stl.setMsgMargin(0, 43, 10);
            } else {
                Stl.hideMsg(0);
            }

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void disLoading() {

        }
    };

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.info_act_liner_back:
                finish();
                break;
        }
    }

    @NonNull
    @Override
    public InfomationPersenter createPresenter() {
        // The presenter is built around infomationView, which is how its results reach this
        // activity.
        return new InfomationPersenter(infomationView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentPos != -1) {
            // Uses currentPos as a list index, which is valid because tab positions and
            // fragmentList indices line up.
            Fragment fragment = fragmentList.get(currentPos);
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        // Runs on every resume, including the first, so unread counts refresh whenever the user
        // comes back.
        getPresenter().loadData();
    }
}
