/*
 * Shows a paginated score leaderboard for the current activity using flag "1", with the user's own
 * score and city-level rank above it. It follows the same flow as IntegralCountryRankFragment.
 * initView sets up the list and loads page 0; pull-down resets page and replaces allList, while
 * load-more advances page and appends to it. Unlike that fragment, it enables load-more through
 * setEnableLoadmore rather than auto load-more. On a failed load-more it decrements page directly,
 * without checking that page still matches the failed index.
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

public class IntegralGradeRankFragment extends BaseFragment {

    private RecyclerView recycler;
    private CommonAdapter<IntegralRankBeen.DataBean> adapter;
    /**
     * This list is the instance the adapter renders, so it is only cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private List<IntegralRankBeen.DataBean> allList = new ArrayList<>();
    private TwinklingRefreshLayout mRefreshLayout;

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    /**
     * Index of the last requested page; load-more advances it first, and failure handlers step it
     * back.
     */
    private int page = 0;

    @Override
    protected void initView(View rootView) {
        recycler = findViewById(R.id.recylerview);
        tv_my_rank = findViewById(R.id.tv_my_rank);
        tv_my_source = findViewById(R.id.tv_my_source);
        mRefreshLayout = findViewById(R.id.refresh_layout);

        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down restarts at page 0, so a successful response replaces every row.
                page = 0;
                initData(page, true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request, so initData sends the new index.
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
                // The top three positions get medal images; both views' visibility is set in every
                // branch because view holders are recycled between rows.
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
                    // The rank is derived from the list position: position 5 shows "6".
                    tv_rank.setText((position + 1) + "");
                    tv_rank.setVisibility(View.VISIBLE);
                    iv_rank.setVisibility(View.GONE);
                }

                tv_name.setText(data.getName());
                tv_city.setText(data.getLocal_city());
                // The score is shown with the 分 suffix, so a score of 80 displays "80分".
                tv_integral.setText(data.getAllscore() + "分");
            }
        };
        recycler.setAdapter(adapter);
        // The first load runs after the adapter is attached, as a refresh from page 0.
        initData(0, true);
    }

    /**
     * @param i        页码
     * @param refreash true表示下拉刷新
     */
    private void initData(int i, boolean refreash) {
        // Requires EmigratedManager to already hold an activity item bean and its activity, since
        // the id chain is dereferenced without checks.
        showProgress(false);
        String body = PostBodyUtil.getBodyEntity()
                .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                .put("page", i)
                .put("flag", "1")
                .getJson();

        //全国为2、本届内为1
        HttpRequest.postBody(API.Expand.countryRanking, body, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();

            }

            @Override
            public void onSuccess(String data) {
                // Both indicators are finished whichever gesture triggered the request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                hideProgress();
                try {
                    ObjectDataBean<IntegralRankBeen> bean = new ObjectDataBean(data, IntegralRankBeen.class);
                    IntegralRankBeen integralRankBeen = bean.getObject();
                    List<IntegralRankBeen.DataBean> list = integralRankBeen.getData();
                    tv_my_source.setText("您当前的积分: " + integralRankBeen.getUserRank().getUserScore());
                    // Reads getUserCity, where the national list reads getUserCountry; both labels
                    // update before the list check, even for an empty page.
                    tv_my_rank.setText("您当前的排名:" + integralRankBeen.getUserRank().getUserCity());
                    // A null or empty page leaves the current rows as they are.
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
                    // A failed load-more gives back its page step, so the next load-more asks for
                    // the same index: if page 4 fails, page returns to 3. Refresh failures leave
                    // page unchanged.
                    if (!refreash) page -= 1;
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    if (!refreash) page -= 1;
                    e.printStackTrace();
                } catch (ServerException e) {
                    if (!refreash) page -= 1;
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                // Network errors apply the same load-more rollback before stopping the indicators.
                if (!refreash) page -= 1;
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                hideProgress();
            }
        });
    }

    /**
     * Labels for the user's own rank and score, bound in initView.
     */
    private TextView tv_my_rank;
    private TextView tv_my_source;

    @Override
    public int getLayoutId() {
        // Uses the same layout as IntegralCountryRankFragment.
        return R.layout.fragment_integral_grade_rank;
    }

    @Override
    protected void loadData() {

    }
}
