/*
 * Lists homework entries in a ListView backed by DoHomeWorkAdapter, with an ImageView placeholder
 * for empty results and for lost network. Data is fetched through the presenter on every onResume
 * and on placeholder taps, while the loadData hook is left empty. Results arrive through the
 * anonymous DoHomeWorkView, which refills doHomeworkFragmentData in place. Visibility changes
 * resume or pause TimerUtil; when the fragment is hidden, the period is posted to
 * API.Statistics.STAY_MESSAGE_CENTER with flag 1.
 */
package com.dorridor.primaryzsd.app.mine.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.adapter.DoHomeWorkAdapter;
import com.dorridor.primaryzsd.app.mine.entities.DoHomeWork;
import com.dorridor.primaryzsd.app.mine.p.DoHomeWorkPresenter;
import com.dorridor.primaryzsd.app.mine.v.DoHomeWorkView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseFragment;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;

import java.util.ArrayList;
import java.util.List;

public class DoHomeworkFragment extends MVPBaseFragment<DoHomeWorkPresenter> {

    /**
     * Shared with the adapter by reference; it is only ever cleared and refilled, never replaced.
     */
    private List<DoHomeWork.DataBean> doHomeworkFragmentData = new ArrayList<>();
    private ListView doHomeWorkLv;
    private DoHomeWorkAdapter adapter;
    private ImageView ivNoNetWork;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TimerUtil.onResume();
        } else {
            // The period TimerUtil hands back is sent as stayTime, and both HTTP callbacks ignore
            // the outcome.
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    String body = PostBodyUtil.getBodyEntity().put("flag",1).put("stayTime",period).getJson();
                    HttpRequest.postBody(API.Statistics.STAY_MESSAGE_CENTER, body, new HttpStringCallback() {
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
    }

    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {

        // Logged during view setup rather than in setUserVisibleHint, so the event is tied to
        // building the view, not to each time the fragment is shown.
        UMEvent.event(UMConstant.event_do_home);
        doHomeWorkLv = (ListView) findViewById(R.id.do_homework_act_lv);
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // A tap on the placeholder retries the fetch through the presenter.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    getPresenter().loadData();
            }
        });
        adapter = new DoHomeWorkAdapter(doHomeworkFragmentData, R.layout.item_dohomework_adapter, getActivity());
        doHomeWorkLv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts here because the loadData hook below is empty, so the data is fetched
        // again every time the fragment resumes.
        getPresenter().loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_do_homework;
    }

    @Override
    protected void loadData() {

    }
    @NonNull
    @Override
    public DoHomeWorkPresenter createPresenter() {
        return new DoHomeWorkPresenter(doHomeWorkView);
    }
    DoHomeWorkView doHomeWorkView=new DoHomeWorkView() {
        @Override
        public void onSuccess(List<DoHomeWork.DataBean> data) {
            // Empty data hides the list and shows the news icon. Non-empty data leaves visibility
            // untouched; that is set only by netWork and noNetWork.
            if (data.size() == 0) {
                doHomeWorkLv.setVisibility(View.GONE);
                ivNoNetWork.setVisibility(View.VISIBLE);
                ivNoNetWork.setImageResource(R.mipmap.home_icon_news);
            }
            doHomeworkFragmentData.clear();
            doHomeworkFragmentData.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void failed() {

        }

        @Override
        public void showLoading() {
            showProgress(false);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void noNetWork() {
            // Toggles visibility only and sets no image, so the placeholder shows whatever icon it
            // last had.
            doHomeWorkLv.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }

        @Override
        public void netWork() {
            doHomeWorkLv.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }
    };


}
