/*
 * Shows a paged list of question entries under pull-to-refresh, with loading done by a
 * QuestionCenterPresenter that is given the anonymous QuestionCenterView in mView. Each onResume
 * resets to page 0 and asks for a refresh, and a pull-up asks for the next page. The view reports
 * that page through getPageNum and receives rows through onUpdateMessage, which replaces the list,
 * or onLoadMoreMessage, which appends to it. The paging fields are shared by the listeners and
 * those callbacks. When the fragment was built with hasAnswer set, leaving it while visible posts
 * the stay period that TimerUtil hands back. The fragment should be made through getInstance,
 * which stores that flag in the arguments.
 */
package com.dorridor.primaryzsd.app.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.activities.QuestionCommitActivity;
import com.dorridor.primaryzsd.app.main.entities.QaCoupleBean;
import com.dorridor.primaryzsd.app.main.entities.QaMessage;
import com.dorridor.primaryzsd.app.main.p.QuestionCenterPresenter;
import com.dorridor.primaryzsd.app.main.v.QuestionCenterView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseFragment;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QuestionFragment extends MVPBaseFragment<QuestionCenterPresenter> {

    private static final int MAX_EMS = 100;
    private static final String TAG = QuestionFragment.class.getSimpleName();
    private TwinklingRefreshLayout mRefreshLayout;
    private ListView mLv;
    private List<QaMessage> mData;
    private TextView mTvCharNumTip;
    private Button mBtnSubmit;
    private int mPageNum;
    /** Last page whose items reached the list. */
    private int mLoadedPageNum;
    private ImageView mIvPlaceHolder;
    private boolean mHasAnswer;
    private ListBaseAdapter<QaMessage> mAdapter;

    /**
     * The flag is stored under "hasAnswer", the same key initVariables reads.
     */
    public static QuestionFragment getInstance(boolean hasAnswer) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasAnswer",hasAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LoLog.i("=====测试:" + isVisibleToUser);
        // When the fragment becomes visible, TimerUtil.onResume is called. When it is hidden, the
        // stay report is made only for the hasAnswer variant.
        if (isVisibleToUser) {
            TimerUtil.onResume();
        } else {
            if (mHasAnswer) {
                hasAnswered();
            }
        }
    }

    private void hasAnswered() {
        // TimerUtil.onPause receives a PostPeriod, and each request(period) it makes becomes one
        // statistics POST.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // The JSON body carries flag 0 and the period given to request as stayTime.
                String body = PostBodyUtil.getBodyEntity()
                        .put("flag", 0)
                        .put("stayTime", period)
                        .getJson();
                // Neither success nor failure is acted on, so a lost report is not retried or
                // surfaced.
                HttpRequest.postBody(API.Statistics.STAY_QUESTION_CENTER, body, new HttpStringCallback() {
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

    @NonNull
    @Override
    public QuestionCenterPresenter createPresenter() {
        // mView is a field initializer, so it already exists whenever createPresenter is called on
        // this instance.
        return new QuestionCenterPresenter(mView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_has_answered;
    }

    @Override
    protected void initVariables(Bundle bundle) {
        // The flag is read from the arguments bundle that getInstance fills.
        mHasAnswer = bundle.getBoolean("hasAnswer");
        mData = CollectionUtil.newArrayList();
        // The adapter is built here over mData, and initView attaches it to the list, so it relies
        // on this method having run first.
        mAdapter = new ListBaseAdapter<QaMessage>(mData, R.layout.item_qa_message) {
            @Override
            protected void bindData(ViewHolder viewHolder, QaMessage qaCoupleBean, int position) {
                CircleImageView ivQ = (CircleImageView) viewHolder.getView(R.id.circle_iv_question);
                TextView tvQ = (TextView) viewHolder.getView(R.id.tv_message_content_q);
                TextView tvTime = (TextView) viewHolder.getView(R.id.tv_question_time);
                TextView tvNickName = (TextView) viewHolder.getView(R.id.tv_nickname);
                // A null time string is replaced with an empty one, so the row shows nothing
                // rather than a previous value.
                if (qaCoupleBean.getQuestionTimeStr() != null) {
                    tvTime.setText(qaCoupleBean.getQuestionTimeStr());
                } else {
                    tvTime.setText("");
                }
                // Only question entries bind the avatar, nickname and content. For other entries
                // these views are cleared.
                if (qaCoupleBean.isQuestion()) {
                    ImageLoader.loadImage(qaCoupleBean.getAvatar(), QuestionFragment.this, ivQ, R.mipmap.loca_icon_head);
                    // A nickname that is empty or is the literal text "null" falls back to the
                    // mobile number.
                    if (!TextUtils.isEmpty(qaCoupleBean.getNickName()) && !"null".equals(qaCoupleBean.getNickName())) {
                        tvNickName.setText(qaCoupleBean.getNickName());
                    } else {
                        tvNickName.setText(qaCoupleBean.getMobile());
                    }
                    tvQ.setText(qaCoupleBean.getContent());
                } else {
                    // Non-question rows reset the avatar to the default head and clear the texts,
                    // so no values are left over from another entry.
                    ivQ.setImageResource(R.mipmap.loca_icon_head);
                    tvNickName.setText("");
                    tvQ.setText("");
                }
            }
        };
        hideInputMethod();
    }

    @Override
    protected void initView(View view) {
        findViewById(R.id.iv_question_comit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QuestionCommitActivity.class);
            }
        });
        mLv = (ListView) findViewById(R.id.lv);
        mLv.setAdapter(mAdapter);
        mTvCharNumTip = (TextView) findViewById(R.id.tv_char_num_tip);
        mBtnSubmit = (Button) findViewById(R.id.btn_confirm);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        mIvPlaceHolder = (ImageView) findViewById(R.id.iv_placeholder);
        mIvPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the placeholder requests a refresh, which lets the user retry after an
                // empty or offline result.
                getPresenter().getQaList(true);
            }
        });
        addListener();
    }

    private void addListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Set to the page after the last one shown before the request, so the presenter
                // reads it through getPageNum().
                mPageNum = mLoadedPageNum + 1;
                getPresenter().getQaList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always restarts from page 0.
                mPageNum = 0;

                getPresenter().getQaList(true);
            }
        });
    }

    private QuestionCenterView mView = new QuestionCenterView() {

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void updataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList) {

        }

        @Override
        public void onUpdateMessage(List<QaMessage> data) {
            mAdapter.update(data);
            // A replaced list counts as page 0, so the next load-more asks for page 1.
            mLoadedPageNum = 0;
            setupPlaceHolder();
            if (mAdapter.getCount() == 0) {
                mLv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                mLv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }

        @Override
        public String getPageNum() {
            // This is the page number sent with each request, as decimal text; for example,
            // mPageNum 2 gives "2".
            return String.valueOf(mPageNum);
        }

        @Override
        public void onSendQuestionSuccess() {

        }

        @Override
        public void loadMoredataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList) {

        }

        @Override
        public void onLoadMoreMessage(List<QaMessage> qaMessages) {
            mAdapter.add(qaMessages);
            // The requested page becomes the last shown. For example, with pages 0 to 2 shown, a
            // pull-up sets mPageNum to 3, and on arrival mLoadedPageNum becomes 3.
            mLoadedPageNum = mPageNum;
            setupPlaceHolder();
            if (mAdapter.getCount() == 0) {
                mLv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                mLv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }

        @Override
        public void finishRefreshOrLoad() {
            // One callback ends both gestures, so both indicators are stopped. List visibility is
            // then settled again from the adapter count, even when no rows arrived.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
            setupPlaceHolder();
            if (mAdapter.getCount() == 0) {
                mLv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                mLv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean hasAnswer() {
            // Lets the presenter read the flag taken from the arguments.
            return mHasAnswer;
        }

        @Override
        public void junmpAcitivity() {

        }
    };

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets to the first page and refreshes, so the list reloads from the start
        // every time the fragment comes back.
        mPageNum = 0;
        getPresenter().getQaList(true);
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
