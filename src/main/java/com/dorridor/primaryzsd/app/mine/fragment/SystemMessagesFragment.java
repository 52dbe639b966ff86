/*
 * Pages through system messages in a ListView wrapped in a TwinklingRefreshLayout, with an
 * ImageView placeholder for empty results and lost network. The refresh listener and the view
 * callbacks share three fields of paging state: pageNum, which is exposed to the presenter through
 * getPageNum, flag, which marks a refresh or a load-more, and hasGot. hasGot makes the first
 * visible moment trigger the initial load. onSuccess replaces the list after a refresh and appends
 * after a load-more, and failed moves pageNum back after a failed load-more. Visibility also
 * drives TimerUtil, posting the period with flag 2.
 */
package com.dorridor.primaryzsd.app.mine.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.adapter.SystemMessagesAdapter;
import com.dorridor.primaryzsd.app.mine.entities.SystemMessages;
import com.dorridor.primaryzsd.app.mine.p.SystemMessagesPresenter;
import com.dorridor.primaryzsd.app.mine.v.SystemMessagesView;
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

public class SystemMessagesFragment extends MVPBaseFragment<SystemMessagesPresenter> {

    private SystemMessagesAdapter adapter;
    private ListView systemMessageslv;
    private ImageView ivNoNetWork;
    /**
     * Set to true once visibility has triggered the first load and never reset, so later
     * visibility changes do not reload.
     */
    private boolean hasGot;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Starts at 0; a refresh resets it to 0 and each load-more adds 1 before the request is made.
     */
    private int pageNum = 0;
    private List<SystemMessages> systemMessages = new ArrayList<>();
    /**
     * True for a refresh or the initial load, false after a load-more; onSuccess and failed branch
     * on it.
     */
    private boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Checked before the super call; only the first call with isVisibleToUser true starts a
        // load.
        if (isVisibleToUser && !hasGot) {
            getPresenter().loadData();
            hasGot = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TimerUtil.onResume();
        } else {
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    // Same stay-time post as the homework list and the same endpoint, but with
                    // flag 2 instead of 1.
                    String body = PostBodyUtil.getBodyEntity().put("flag",2).put("stayTime",period).getJson();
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
    protected void initView(View view) {

        UMEvent.event(UMConstant.event_sys_msg);
        systemMessageslv = (ListView) findViewById(R.id.system_message_rlv);
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().loadData();
            }
        });
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.system_message_tkrefreshlayout);
        // Pull-to-refresh and load-more are both enabled, and over-scroll is turned off.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(true);

        adapter = new SystemMessagesAdapter(systemMessages, R.layout.item_system_messages_adapter);
        systemMessageslv.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh goes back to page 0 and marks the next result to replace the list.
                flag = true;
                pageNum = 0;
                getPresenter().loadData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                flag = false;
                // The page moves forward before the request, for example from 0 to 1. If that
                // request fails, failed() moves it back to 0, so the next load-more asks for page
                // 1 again.
                pageNum = pageNum + 1;
                getPresenter().loadData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_system_messages;
    }

    @Override
    protected void loadData() {

    }

    @NonNull
    @Override
    public SystemMessagesPresenter createPresenter() {
        return new SystemMessagesPresenter(systemMessagesView);
    }

    SystemMessagesView systemMessagesView = new SystemMessagesView() {
        @Override
        public void onSuccess(List<SystemMessages> data) {
            if (flag) {
                // With no messages on a refresh, the whole refresh layout is hidden along with the
                // list and the news icon is shown.
                if (data.size() == 0) {
                    ivNoNetWork.setImageResource(R.mipmap.home_icon_news);
                    ivNoNetWork.setVisibility(View.VISIBLE);
                    systemMessageslv.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                systemMessages.clear();
                systemMessages.addAll(data);
                adapter.notifyDataSetChanged();
                // Each branch stops only the indicator that matches its request type.
                mRefreshLayout.finishRefreshing();
            } else {
                // Load-more appends after the rows already held; an empty page adds nothing, and
                // pageNum keeps its advanced value.
                systemMessages.addAll(data);
                adapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadmore();
            }
        }

        @Override
        public void failed() {
            // Only a failed load-more moves the page back, and never below 0. Both indicators are
            // stopped because the code does not know which one was running.
            if (!flag && pageNum > 0) {
                pageNum = pageNum - 1;
            }
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }

        @Override
        public int getPageNum() {
            // Placeholder taps call loadData without touching pageNum or flag, so a retry asks for
            // the page last set.
            return pageNum;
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
        public void NoNetWork() {
            // Hides both the list and the refresh layout and shows the network icon; a tap on it
            // reloads.
            ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
            ivNoNetWork.setVisibility(View.VISIBLE);
            systemMessageslv.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void netWork() {
            ivNoNetWork.setVisibility(View.GONE);
            systemMessageslv.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    };
}
