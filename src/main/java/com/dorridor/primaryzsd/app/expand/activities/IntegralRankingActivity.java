/*
 * Hosts two ranking pages, a grade ranking and an overall ranking, in a swipeable pager with a
 * sliding tab strip. initView builds both fragments, hands them to a pager adapter and binds the
 * tabs to the pager. The presenter is created with an empty view implementation, and loadDataWithP
 * requests nothing, so any data loading happens inside the fragments.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.fragment.IntegralCountryRankFragment;
import com.dorridor.primaryzsd.app.course.fragment.IntegralGradeRankFragment;
import com.dorridor.primaryzsd.app.expand.p.IntegralRankingPresenter;
import com.dorridor.primaryzsd.app.expand.v.IntegralRankingView;
import com.dorridor.primaryzsd.app.mine.adapter.MagnaVpAdapter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankingActivity extends MVPBaseActivity<IntegralRankingPresenter> {
    private SlidingTabLayout Stl;
    private ViewPager vp;
    /**
     * Tab titles are matched to pages by position, so this order must follow fragmentList: grade
     * first, then overall.
     */
    private String[] titles = {"当前年级排名", "总排名"};
    private List<Fragment> fragmentList=new ArrayList<>();
    @Override
    protected void initVariables() {


    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_ranking);
        Stl = (SlidingTabLayout) findViewById(R.id.study_record_act_stl);
        vp = (ViewPager) findViewById(R.id.study_record_act_vp);
        findViewById(R.id.study_record_act_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The two fragments are added in the same order as titles. Swapping one list without the
        // other would put the wrong label on each page.
        IntegralGradeRankFragment integralGradeRankFragment = new IntegralGradeRankFragment();
        IntegralCountryRankFragment integralCountryRankFragment = new IntegralCountryRankFragment();
        fragmentList.add(integralGradeRankFragment);
        fragmentList.add(integralCountryRankFragment);
        MagnaVpAdapter infoVpAdapter = new MagnaVpAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(infoVpAdapter);
        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
        vp.setOffscreenPageLimit(2);
        // Called after the pager has its adapter, so the strip can bind one title per page.
        Stl.setViewPager(vp, titles);

    }

    /**
     * An empty implementation, so the presenter has a view to hold but no callbacks to invoke.
     */
    IntegralRankingView integralRankingView=new IntegralRankingView() {

    };
    @NonNull
    @Override
    public IntegralRankingPresenter createPresenter() {
        return new IntegralRankingPresenter(integralRankingView);
    }

    @Override
    protected void loadDataWithP() {

    }
}
