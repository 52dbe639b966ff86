/*
 * Hosts the question center: two segment tabs, one for asking and one for answered questions, each
 * backed by a fragment placed in a shared container. initVariables builds the fragment list, and
 * initView needs that list when it binds it to the tab layout. The selected tab is saved when
 * state is saved and restored on recreation. Tab switches post click statistics and update each
 * fragment's menu visibility and user-visible hint. A top icon opens MyQuestionAndAnswerActivity.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.fragment.HasAnswerQuestionFragment;
import com.dorridor.primaryzsd.app.main.fragment.QuestionFragment;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.ClickStatisticsMsg;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.StatisticsClickUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionCenterActivity extends BaseActivity {


    private SegmentTabLayout mTab;
    private String[] mTitles = {" 提问 ", "已回答"};
    private ArrayList<Fragment> mFragments;


    @Override
    protected void initVariables() {
        needHideKeyboard(false);
        // The list is built empty and cleared, then filled by explicit index: the ask fragment at
        // 0 and the answered fragment at 1, matching the order of mTitles.
        mFragments = CollectionUtil.newArrayList(new Fragment[0]);
        mFragments.clear();
        mFragments.add(0, QuestionFragment.getInstance(false));
        mFragments.add(1, HasAnswerQuestionFragment.getInstance(true));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstances) {
        setContentView(R.layout.activity_question_center);
        mTab = (SegmentTabLayout) findViewById(R.id.tab);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.iv_my_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_myquestion);
                startActivity(MyQuestionAndAnswerActivity.class);
            }
        });

        //解决掉重复问题
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // After recreation the fragment manager brings back the old tab fragments. The first two
        // are removed so that only the new instances from mFragments remain once setTabData adds
        // them.
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragments.get(0));
            fragmentTransaction.remove(fragments.get(1));
            fragmentTransaction.commit();
        }



        mTab.setTabData(mTitles, this, R.id.fl_container, mFragments);


        // Restores the tab saved under current_tab. If that was the answered tab, the
        // answered-click statistic is posted again, here with a null message.
        if (savedInstances != null) {
            int current_tab = savedInstances.getInt("current_tab");
            mTab.setCurrentTab(current_tab);
            if (current_tab == 1) {
                StatisticsClickUtil.postClick(API.Statistics.QUESTION_ANSWERED_CLICK, null);
            }
        }

        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Menu visibility and the user-visible hint are set on both fragments, so the
                // shown one reports visible and the hidden one does not.
                if (position == 1) {
                    StatisticsClickUtil.postClick(API.Statistics.QUESTION_ANSWERED_CLICK, new ClickStatisticsMsg());
                    Fragment fragmentTwo = mFragments.get(1);
                    fragmentTwo.setMenuVisibility(true);
                    fragmentTwo.setUserVisibleHint(true);
                    Fragment fragment = mFragments.get(0);
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                } else {
                    StatisticsClickUtil.postClick(API.Statistics.SUBMIT_QUESTION, new ClickStatisticsMsg());
                    Fragment fragment = mFragments.get(0);
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                    Fragment fragmentOne = mFragments.get(1);
                    fragmentOne.setMenuVisibility(false);
                    fragmentOne.setUserVisibleHint(false);
                }
                LoLog.i("=------------=onTabSelect:" + position);
            }

            @Override
            public void onTabReselect(int position) {
                LoLog.i("=------------=onTabReselect:" + position);
            }
        });

        // Posts the ask-question statistic on every initView, whichever tab was restored above.
        StatisticsClickUtil.postClick(API.Statistics.SUBMIT_QUESTION, new ClickStatisticsMsg());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initView under the same key.
        outState.putInt("current_tab", mTab.getCurrentTab());
    }

    @Override
    protected void loadData() {

    }

}
