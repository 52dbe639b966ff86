/*
 * Shows a pull-to-refresh list of question-and-answer pairs, answered or pending according to the
 * flag passed to getInstance, and reports how long the page stayed visible. The fragment builds a
 * QuestionCenterPresenter around the anonymous mView and drives it through
 * getQuestionAndAnswerList. The presenter reads the page number and the answered flag back through
 * mView, then returns rows through its first-page and load-more callbacks. Paging state is split
 * between mPageNum, the page being requested, and mLoadedPageNum, the last page applied to the
 * adapter. After each result the list and a placeholder image swap visibility, and the
 * placeholder's image depends on network state.
 */
package com.dorridor.primaryzsd.app.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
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
import com.dorridor.primaryzsd.lib.util.EncodeUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Description: 提问中心待回答与已回答界面
 */

public class HasAnswerQuestionFragment extends MVPBaseFragment<QuestionCenterPresenter> {
    private ListView mLv;
    private ListBaseAdapter<QaCoupleBean> mAdapter;
    private List<QaCoupleBean> mData;
    /**
     * Read from the arguments in initVariables and handed to the presenter through
     * mView.hasAnswer.
     */
    private boolean mHasAnswer;
    /**
     * Page sent with the next request. The refresh and load-more listeners set it before calling
     * the presenter, which reads it through getPageNum.
     */
    private int mPageNum;
    /** Last page whose items reached the list. */
    private int mLoadedPageNum;
    private static final int MAX_EMS = 100;
    private TextView mTvCharNumTip;
    private static final String TAG = HasAnswerQuestionFragment.class.getSimpleName();
    private TwinklingRefreshLayout mRefreshLayout;
    private ImageView mIvPlaceHolder;

    /**
     * Stores the flag under the "hasAnswer" argument key, which initVariables reads back. The two
     * keys must match, or Bundle.getBoolean falls back to false.
     */
    public static HasAnswerQuestionFragment getInstance(boolean hasAnswer) {
        HasAnswerQuestionFragment fragment = new HasAnswerQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasAnswer", hasAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LoLog.i("=====测试:" + isVisibleToUser);
        if (isVisibleToUser) {
            TimerUtil.onResume();
        } else {
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    String postBody = PostBodyUtil.getBodyEntity()
                            .put("flag", 1)
                            .put("stayTime", period)
                            .getJson();
                    HttpRequest.postBody(API.Statistics.STAY_QUESTION_CENTER, postBody, new HttpStringCallback() {
                        @Override
                        public void onSuccess(String url) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }

            });
        }
    }

    /**
     * Callback object given to the presenter in createPresenter. It is created with the fragment,
     * before any view exists, so the callbacks that touch mRefreshLayout, mLv or mIvPlaceHolder
     * depend on initView having run first.
     */
    private QuestionCenterView mView = new QuestionCenterView() {
        @Override
        public void junmpAcitivity() {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onUpdateMessage(List<QaMessage> qaMessageList) {

        }

        @Override
        public String getPageNum() {
            return String.valueOf(mPageNum);
        }

        @Override
        public void onSendQuestionSuccess() {
            KeyboardUtils.hideSoftInput(mActivity);
        }

        @Override
        public void onLoadMoreMessage(List<QaMessage> qaMessageList) {

        }

        @Override
        public void finishRefreshOrLoad() {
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
            return mHasAnswer;
        }


        @Override
        public void updataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList) {
            mAdapter.update(qaMessagesList);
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
        public void loadMoredataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList) {
            mAdapter.add(qaMessagesList);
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
    };


    @NonNull
    @Override
    public QuestionCenterPresenter createPresenter() {
        // Binding the presenter to mView means every result comes back through that anonymous
        // callback object.
        return new QuestionCenterPresenter(mView);
    }

    @Override
    protected void initVariables(Bundle bundle) {
        mHasAnswer = bundle.getBoolean("hasAnswer");
        mData = CollectionUtil.newArrayList();
        mAdapter = new ListBaseAdapter<QaCoupleBean>(mData, R.layout.have_been_answer) {
            @Override
            protected void bindData(ViewHolder viewHolder, QaCoupleBean qaMessage, int i) {
                CircleImageView iv_q = (CircleImageView) viewHolder.getView(R.id.circle_iv_question);
                CircleImageView iv_a = (CircleImageView) viewHolder.getView(R.id.circle_iv_answer);
                TextView tvQMessage = (TextView) viewHolder.getView(R.id.tv_message_content_q);
                TextView tvAMessage = (TextView) viewHolder.getView(R.id.tv_message_content_a);
                TextView tvQName = (TextView) viewHolder.getView(R.id.tv_nickname);
                TextView tvAName = (TextView) viewHolder.getView(R.id.tv_nickname_answer);
                TextView tvQTime = (TextView) viewHolder.getView(R.id.tv_question_time);
                TextView tvATime = (TextView) viewHolder.getView(R.id.tv_answer_time);
                LoLog.e(qaMessage.getAnswerTimeStr() + "=======");
                // Each time label shows its value when non-null; otherwise the text view is
                // cleared.
                if (null != qaMessage.getAnswerTimeStr()) {
                    tvATime.setText(qaMessage.getAnswerTimeStr());
                } else {
                    tvATime.setText("");
                }
                if (null != qaMessage.getQuestionTimeStr()) {
                    tvQTime.setText(qaMessage.getQuestionTimeStr());
                } else {
                    tvQTime.setText("");
                }

                ImageLoader.loadImage(qaMessage.getQuestionAvatar(), HasAnswerQuestionFragment.this, iv_q, R.mipmap.loca_icon_head);
                // A question name that is empty or the literal text "null" falls back to the
                // decoded mobile number. The answer name below falls back only when it is empty.
                if (TextUtils.isEmpty(qaMessage.getQuestionName()) || "null".equals(qaMessage.getQuestionName())) {
                    tvQName.setText(EncodeUtil.decodeMobileBase64(qaMessage.getQuestionMobile()));
                } else {
                    tvQName.setText(qaMessage.getQuestionName());
                }
                tvQMessage.setText(qaMessage.getQuestionContent());
                ImageLoader.loadImage(qaMessage.getAnswerAvatar(), HasAnswerQuestionFragment.this, iv_a, R.mipmap.loca_icon_head);
                if (TextUtils.isEmpty(qaMessage.getAnswerName())) {
                    tvAName.setText(EncodeUtil.decodeMobileBase64(qaMessage.getAnswerMobile()));
                } else {
                    tvAName.setText(qaMessage.getAnswerName());
                }
                // The colour span covers characters 0 to 3, exactly the three-character prefix
                // "回答:". Only that label takes colornormaltext, while the answer text keeps the
                // view's own colour. If the prefix changes length, the end index must change with
                // it.
                SpannableString span = new SpannableString("回答:" + qaMessage.getAnswerContent());
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.colornormaltext));
                span.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAMessage.setText(span);
            }
        };
        hideInputMethod();
    }

    @Override
    protected void initView(View view) {
        mLv = (ListView) findViewById(R.id.lv);
        // ListView.setDividerHeight takes pixels, so the gap does not scale with screen density.
        mLv.setDividerHeight(25);
        mLv.setAdapter(mAdapter);
        mTvCharNumTip = (TextView) findViewById(R.id.tv_char_num_tip);
        View mIvQuestionCommit = findViewById(R.id.iv_question_comit);
        // The commit button is hidden, so no question can be sent from this list.
        mIvQuestionCommit.setVisibility(View.GONE);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        mIvPlaceHolder = (ImageView) findViewById(R.id.iv_placeholder);
        // Tapping the placeholder retries through the presenter's getQaList(true). This is a
        // different method from the getQuestionAndAnswerList call the refresh listener makes.
        mIvPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().getQaList(true);
            }
        });
        addListener();
    }

    private void addListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more sets the page after the last one shown before the request, because the
                // presenter reads the page number through getPageNum. Pages start at 0, so the
                // first load-more asks for page 1.
                mPageNum = mLoadedPageNum + 1;
                getPresenter().getQuestionAndAnswerList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts at page 0, and updataQuestionAndAnswerList then resets
                // mLoadedPageNum to match.
                mPageNum = 0;
                getPresenter().getQuestionAndAnswerList(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_has_answered;
    }

    @Override
    protected void loadData() {
        // The initial load requests like a refresh but leaves mPageNum untouched. For a new
        // fragment that value is 0, since int fields start at 0.
        getPresenter().getQuestionAndAnswerList(true);
    }

    /**
     * Picks the placeholder image from connectivity at the moment a result arrives: the network
     * icon when offline, otherwise the record icon.
     */
    private void setupPlaceHolder() {
        if (!NetworkUtils.isConnected()) {
            mIvPlaceHolder.setImageResource(R.mipmap.home_icon_network);
        } else {
            mIvPlaceHolder.setImageResource(R.mipmap.shurukuang_icon_record);
        }
    }
}
