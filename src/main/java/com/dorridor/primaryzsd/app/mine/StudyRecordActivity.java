/*
 * Hosts the study record screen: a ViewPager with two fragments, completed test papers and
 * collected example topics, tied to a SlidingTabLayout whose titles follow the same order.
 * Selecting a tab posts an analytics event and a click statistic. The first tab's statistic is
 * also posted once when the screen opens. onPause records the current tab and hides the menu and
 * user-visible hint of every fragment, and onResume shows them again for the recorded tab only.
 */
package com.dorridor.primaryzsd.app.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.adapter.MagnaVpAdapter;
import com.dorridor.primaryzsd.app.mine.fragment.CollectExampleTopicFragment;
import com.dorridor.primaryzsd.app.mine.fragment.CompleteTestPaperFragment;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.ClickStatisticsMsg;
import com.dorridor.primaryzsd.lib.util.StatisticsClickUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordActivity extends BaseActivity implements View.OnClickListener {


    private SlidingTabLayout Stl;
    private ViewPager vp;
    /**
     * Index i here titles fragmentList entry i, so both lists must stay in the same order.
     */
    private String[] titles = new String[]{"做过的试卷", "收藏的例题"};
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        setContentView(R.layout.activity_study_record);

        Stl = (SlidingTabLayout) findViewById(R.id.study_record_act_stl);
        vp = (ViewPager) findViewById(R.id.study_record_act_vp);

        findViewById(R.id.study_record_act_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CompleteTestPaperFragment completeTestPaperFragment = new CompleteTestPaperFragment();
        CollectExampleTopicFragment collectExampleTopicFragment = new CollectExampleTopicFragment();
        fragmentList.add(completeTestPaperFragment);
        fragmentList.add(collectExampleTopicFragment);

        MagnaVpAdapter infoVpAdapter =  new MagnaVpAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(infoVpAdapter);
        // A limit of 2 keeps both pages alive while the other is shown.
        vp.setOffscreenPageLimit(2);
        Stl.setViewPager(vp, titles);
        Stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                ClickStatisticsMsg clickStatisticsMsg = new ClickStatisticsMsg();

                // Position 0 reports the completed-paper statistic with no message; position 1
                // reports collected topics with favType 2.
                if (position == 0) {
                    UMEvent.event(UMConstant.event_complete_paper);
                    StatisticsClickUtil.postClick(API.Statistics.PAPER_HAVE_DONE, null);
                } else if (position == 1) {
                    UMEvent.event(UMConstant.event_collect_exercise);
                    clickStatisticsMsg.setFavType(2);
                    StatisticsClickUtil.postClick(API.Statistics.COLLECT_TOPIC, clickStatisticsMsg);
                } else if (position == 2) {
                    UMEvent.event(UMConstant.event_collect_example);
                    clickStatisticsMsg.setFavType(1);
                    StatisticsClickUtil.postClick(API.Statistics.COLLECT_TOPIC, clickStatisticsMsg);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Reported by hand because opening on the first tab does not go through onTabSelect.
        StatisticsClickUtil.postClick(API.Statistics.PAPER_HAVE_DONE, null);
        int currentTab = Stl.getCurrentTab();
        // Stores the starting tab so the onResume that follows creation marks that fragment
        // visible.
        currentPos = currentTab;
    }

    /**
     * -1 means no tab has been recorded yet, and onResume then skips the visibility restore.
     */
    private  int currentPos = -1;

    @Override
    protected void onPause() {
        super.onPause();
        int size = fragmentList.size();

        // Saved before hiding, so onResume brings back the tab the user was on.
        currentPos = Stl.getCurrentTab();
        // Every fragment is marked hidden, so none acts as visible while the screen is paused.
        for (int i = 0; i < size; i++) {
            fragmentList.get(i).setMenuVisibility(false);
            fragmentList.get(i).setUserVisibleHint(false);
        }

    }


    @Override
    protected void onResume() {
        // Visibility is restored before super.onResume, so the fragment is already marked visible
        // during the resume that follows.
        if(currentPos != -1){
            Fragment fragment = fragmentList.get(currentPos);
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        super.onResume();

    }

    @Override
    protected void loadData() {
    }


    @Override
    public void onClick(View v) {
        // Only the back-row id finishes the activity; other ids are ignored.
        switch (v.getId()) {
            case R.id.study_record_act_liner_back:
                finish();
                break;
            default:
                break;
        }
    }


}
