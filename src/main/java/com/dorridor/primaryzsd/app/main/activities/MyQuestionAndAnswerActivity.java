/*
 * Shows the user's own questions and the answers they received as two swipeable pages under a
 * sliding tab strip. initView pairs a title array with a fragment list by index, hands the
 * fragments to a pager adapter, binds the strip to the pager, and logs an analytics event whenever
 * a tab is selected. The back icon finishes the activity.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.adapter.MyAnswerVpAdapter;
import com.dorridor.primaryzsd.app.main.fragment.AnswerMyQuestionFragment;
import com.dorridor.primaryzsd.app.main.fragment.MyQuestionFragment;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问和回答我的

 */
public class MyQuestionAndAnswerActivity extends BaseActivity {
    private SlidingTabLayout Stl;
    private ViewPager vp;
    /**
     * Titles are matched to pages by position, so index 0 labels MyQuestionFragment and index 1
     * labels AnswerMyQuestionFragment; reordering one array without the other mislabels the tabs.
     */
    private String[] titles = {"我提问的","回答我的"};

    private List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstances) {
        setContentView(R.layout.activity_my_question_and_answer);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Stl = (SlidingTabLayout) findViewById(R.id.myanswer_sldingtab);
        vp = (ViewPager) findViewById(R.id.myanswer_act_vp);


        AnswerMyQuestionFragment answerMyQuestionFragment=new AnswerMyQuestionFragment();
        MyQuestionFragment myQuestionFragment=new MyQuestionFragment();

        // The order of adding sets the page order: the my-question page comes first and the answer
        // page second, and both the title array and the tab listener's position check rely on it.
        fragmentList.add(myQuestionFragment);
        fragmentList.add(answerMyQuestionFragment);


        MyAnswerVpAdapter infoVpAdapter = new MyAnswerVpAdapter(getSupportFragmentManager(),fragmentList);

        vp.setAdapter(infoVpAdapter);
        vp.setOffscreenPageLimit(0);

        Stl.setViewPager(vp, titles);
        Stl.setOnTabSelectListener(new OnTabSelectListener() {


            @Override
            public void onTabSelect(int position) {
                LoLog.e("=====position"+position);
                // Position 0 is the my-question tab and any other position is the answer tab, so
                // with two tabs each one gets its own event.
                if (position==0){
                    UMEvent.event(UMConstant.event_myquestion_send);
                }else {
                    UMEvent.event(UMConstant.event_answer_myquestion);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });



    }

    @Override
    protected void loadData() {

    }
}
