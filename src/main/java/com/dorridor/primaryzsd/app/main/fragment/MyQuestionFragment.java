/*
 * Shows the user's own questions in a pull-to-refresh, paged list and leaves the loading to a
 * MyQuestionPresenter built around the anonymous MyQuestionView held in myQuestionView. A
 * pull-down, the first loadData call and a tap on the placeholder each ask for a refresh, and a
 * pull-up asks for more. The view reports the page to fetch through getPageNum. It takes rows
 * through updataQuestion, which replaces the list, or through loadMoredataQuestion, which appends
 * to it. mPageNum and mLoadedPageNum are shared between the refresh listener and those callbacks.
 * When the list is empty, a placeholder image takes its place, and its picture depends on whether
 * the network is connected.
 */
package com.dorridor.primaryzsd.app.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.entities.MyQuestion;
import com.dorridor.primaryzsd.app.main.p.MyQuestionPresenter;
import com.dorridor.primaryzsd.app.main.v.MyQuestionView;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseFragment;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyQuestionFragment extends MVPBaseFragment<MyQuestionPresenter> {

    private ListBaseAdapter listBaseAdapter;
    /**
     * Zero-based page index. A refresh resets it to 0, and each load-more sets it to one past the
     * last page shown before the request is made.
     */
    private int mPageNum = 0;
    /** Zero-based index of the last page whose items reached the list. */
    private int mLoadedPageNum = 0;
    private ListView lv;

    private TwinklingRefreshLayout mRefreshLayout;
    private List<MyQuestion> data;
    private ImageView mIvPlaceHolder;

    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        data = CollectionUtil.newArrayList();
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter wraps the same list object as data, and bindData fills one row from one
        // MyQuestion.
        listBaseAdapter = new ListBaseAdapter<MyQuestion>(data, R.layout.item_myquestion) {
            @Override
            protected void bindData(ListBaseAdapter.ViewHolder viewHolder, MyQuestion myQuestion, int position) {
                CircleImageView ivQ = (CircleImageView) viewHolder.getView(R.id.circle_iv_question);
                TextView tvQ = (TextView) viewHolder.getView(R.id.tv_message_content_q);
                TextView tvTime = (TextView) viewHolder.getView(R.id.tv_question_time);
                TextView tvNickName = (TextView) viewHolder.getView(R.id.tv_nickname);

                // If no avatar can be shown, R.mipmap.loca_icon_head is the fallback image for the
                // head.
                ImageLoader.loadImage(myQuestion.getQuestionAvatar(), MyQuestionFragment.this, ivQ, R.mipmap.loca_icon_head);

                // StringUtils.isSpace is true for a null, empty or whitespace-only name, and in
                // those cases the mobile number is shown in its place.
                if(StringUtils.isSpace(myQuestion.getQuestionName())){
                    tvNickName.setText(myQuestion.getQuestionMobile());
                } else {
                    tvNickName.setText(myQuestion.getQuestionName());
                }
                tvTime.setText(myQuestion.getQuestionTimeStr());
                tvQ.setText(myQuestion.getQuestionContent());
            }
        };
        lv.setAdapter(listBaseAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is worked out from the last page that arrived, not from mPageNum. For
                // example, with pages 0 and 1 shown, mLoadedPageNum is 1, so page 2 is requested.
                // If that request never reaches loadMoredataQuestion, the next pull asks for page
                // 2 again.
                mPageNum = mLoadedPageNum + 1;
                getPresenter().loadOrRefreshData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageNum = 0;
                getPresenter().loadOrRefreshData(true);
            }
        });
        mIvPlaceHolder = (ImageView) findViewById(R.id.iv_placeholder);
        mIvPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the placeholder asks for a fresh first page, so it can retry after an
                // empty or offline result.
                getPresenter().loadOrRefreshData(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_question;
    }

    @Override
    protected void loadData() {
        getPresenter().loadOrRefreshData(true);
    }

    MyQuestionView myQuestionView = new MyQuestionView() {

        @Override
        public String getPageNum() {
            return  mPageNum+"";
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        // One callback ends either a refresh or a load-more, so both indicators are stopped. Only
        // the placeholder picture is updated here, and list visibility is left to the data
        // callbacks.
        @Override
        public void finishRefreshOrLoad() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
            setupPlaceHolder();
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void updataQuestion(List<MyQuestion> myQuestions) {
            listBaseAdapter.update(myQuestions);
            // A replaced list counts as page 0, so the next load-more asks for page 1.
            mLoadedPageNum = 0;
            setupPlaceHolder();
            // If the result is empty, the list is hidden and the placeholder is shown; otherwise
            // the reverse.
            if (listBaseAdapter.getCount() == 0) {
                lv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }

        @Override
        public void loadMoredataQuestion(List<MyQuestion> myQuestions) {
            listBaseAdapter.add(myQuestions);
            // Appended rows make the requested page the last shown, so the next load-more goes one
            // further.
            mLoadedPageNum = mPageNum;
            setupPlaceHolder();
            if (listBaseAdapter.getCount() == 0) {
                lv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }
    };

    @Override
    @NonNull
    public MyQuestionPresenter createPresenter() {
        return new MyQuestionPresenter(myQuestionView);
    }

    /**
     * Only the placeholder image is chosen here: the network icon when offline, otherwise the
     * empty-records icon. Callers toggle visibility.
     */
    private void setupPlaceHolder() {
        if (!NetworkUtils.isConnected()) {
            mIvPlaceHolder.setImageResource(R.mipmap.home_icon_network);
        } else {
            mIvPlaceHolder.setImageResource(R.mipmap.shurukuang_icon_record);
        }
    }
}
