/*
 * Shows a paginated national score leaderboard for the current activity in a pull-to-refresh list,
 * with the user's own score and national rank above it. initView wires up the refresh layout and
 * the adapter, then loads page 0. Pull-down resets page to 0 and load-more advances it, and both
 * call initData. initData posts the activity id, page and flag "2"; on success it replaces or
 * extends allList, which the adapter reads directly. On failure, restorePage rolls back a
 * load-more's page step so the next load-more retries the same page.
 */
package com.dorridor.primaryzsd.app.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.IntegralRankBeen;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntegralCountryRankFragment extends BaseFragment {

    private RecyclerView recycler;
    private CommonAdapter<IntegralRankBeen.DataBean> adapter;
    /**
     * The same instance is handed to the adapter, so it is changed only in place with clear and
     * addAll, followed by notifyDataSetChanged; reassigning it would leave the adapter showing the
     * old list.
     */
    private List<IntegralRankBeen.DataBean> allList = new ArrayList<>();
    private TwinklingRefreshLayout mRefreshLayout;

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    /**
     * Index of the most recently requested page: load-more advances it before the request, and
     * restorePage undoes that step if the request fails.
     */
    private int page = 0;

    @Override
    protected void initView(View rootView) {
        recycler = findViewById(R.id.recylerview);
        tv_my_rank = findViewById(R.id.tv_my_rank);
        tv_my_source = findViewById(R.id.tv_my_source);
        mRefreshLayout = findViewById(R.id.refresh_layout);

        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down always restarts from page 0, and the true flag makes a successful
                // response replace the current rows.
                page = 0;
                initData(page, true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request so that initData receives the new index.
                page += 1;
                initData(page, false);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<IntegralRankBeen.DataBean>(getActivity(), R.layout.item_shut_integral, allList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, IntegralRankBeen.DataBean data, int position) {
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_city = holder.getView(R.id.tv_city);
                TextView tv_integral = holder.getView(R.id.tv_integral);
                TextView tv_rank = holder.getView(R.id.tv_rank);
                ImageView iv_rank = holder.getView(R.id.iv_rank);
                // Rows 0 to 2 show medal images instead of a number; every branch sets the
                // visibility of both views because recycled holders keep whatever an earlier row
                // set.
                if (position == 0) {
                    tv_rank.setVisibility(View.GONE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.mipmap.integral_one);
                } else if (position == 1) {
                    tv_rank.setVisibility(View.GONE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.mipmap.integral_two);
                } else if (position == 2) {
                    tv_rank.setVisibility(View.GONE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.mipmap.integral_three);
                } else {
                    // The rank comes from the list position, not from server data: position 3
                    // displays "4".
                    tv_rank.setText((position + 1) + "");
                    tv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setVisibility(View.GONE);
                }

                tv_name.setText(data.getName());
                tv_city.setText(data.getLocal_city());
                tv_integral.setText(data.getAllscore() + "分");
            }
        };
        recycler.setAdapter(adapter);
        // The initial load runs once the adapter is attached, in refresh mode so that any existing
        // rows are cleared.
        initData(0, true);
    }

    /**
     * @param i        页码
     * @param refreash true表示下拉刷新
     */
    private void initData(int i, boolean refreash) {
        // The activity id is read through EmigratedManager's chain without null checks, so an
        // activity item bean with its activity must already be set before any load.
        showProgress(false);
        String body = PostBodyUtil.getBodyEntity()
                .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                .put("page", i)
                .put("flag", "2")
                .getJson();

        //全国为2、本届内为1
        HttpRequest.postBody(API.Expand.countryRanking, body, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();

            }

            @Override
            public void onSuccess(String data) {
                // Both finish calls run whichever gesture started the request, so either indicator
                // stops.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                hideProgress();
                try {
                    ObjectDataBean<IntegralRankBeen> bean = new ObjectDataBean(data, IntegralRankBeen.class);
                    IntegralRankBeen integralRankBeen = bean.getObject();
                    List<IntegralRankBeen.DataBean> list = integralRankBeen.getData();
                    // The score and national-rank labels are set before the list check, so they
                    // update even when the page has no rows.
                    tv_my_source.setText("您当前的积分: " + integralRankBeen.getUserRank().getUserScore());
                    tv_my_rank.setText("您当前的排名:" + integralRankBeen.getUserRank().getUserCountry());
                    // A null or empty page leaves the shown rows untouched, even on refresh.
                    if (list != null && list.size() != 0) {
                        if (refreash) {
                            allList.clear();
                            allList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            allList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }


                } catch (JsonException e) {
                    // Each parse or server failure logs the stack trace and rolls back the page
                    // the same way as a network error.
                    e.printStackTrace();
                    restorePage(i, refreash);
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                    restorePage(i, refreash);
                } catch (ServerException e) {
                    e.printStackTrace();
                    restorePage(i, refreash);
                }

            }

            @Override
            public void onError(Exception e) {
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                hideProgress();
                restorePage(i, refreash);
            }
        });
    }

    /**
     * Undoes a failed load-more's step only while page still equals the failed index. For example,
     * load-more sets page to 3 and request 3 fails, so page returns to 2. If a pull-down has
     * meanwhile reset page to 0, then 0 differs from 3 and page stays at 0. Refresh failures never
     * change page.
     */
    private void restorePage(int i, boolean refreash) {
        if (!refreash && page == i) {
            page -= 1;
        }
    }

    /**
     * Labels for the user's own rank and score, bound in initView.
     */
    private TextView tv_my_rank;
    private TextView tv_my_source;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_grade_rank;
    }

    @Override
    protected void loadData() {

    }
}
