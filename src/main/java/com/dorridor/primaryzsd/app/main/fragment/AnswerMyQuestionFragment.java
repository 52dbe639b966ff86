/*
 * Shows a paged list of questions and their answers, with pull-to-refresh and load-more, driven by
 * an AnswerMyQuestionPresenter. Gestures, the initial load and a tap on the placeholder ask the
 * presenter to load. The presenter is given the anonymous AnswerMyQuestionView, whose getPageNum
 * supplies the page to fetch, whose updataQuestion and loadMoredataQuestion replace or append the
 * rows, and whose finishRefreshOrLoad stops the refresh indicators. mPageNum and mLoadedPageNum
 * together decide which page to request next. When the adapter holds no items, the list is hidden
 * and a placeholder image, chosen by network state, is shown instead.
 */
package com.dorridor.primaryzsd.app.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.entities.AnswerMyQuestion;
import com.dorridor.primaryzsd.app.main.p.AnswerMyQuestionPresenter;
import com.dorridor.primaryzsd.app.main.v.AnswerMyQuestionView;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseFragment;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AnswerMyQuestionFragment extends MVPBaseFragment<AnswerMyQuestionPresenter> {


    private ListView lv;
    private List<AnswerMyQuestion> data;
    private ListBaseAdapter listBaseAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index. A refresh resets it to 0 and each load-more sets it to one past the
     * last page shown, so after two load-mores the presenter is sent "2".
     */
    private int mPageNum =0;
    /** Zero-based index of the last page whose items reached the list. */
    private int mLoadedPageNum =0;
    private ImageView mIvPlaceHolder;


    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        // Created empty before the adapter, which is built on this list.
        data = CollectionUtil.newArrayList(new AnswerMyQuestion[0]);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Overscroll is off, while both refresh from the top and load-more from the bottom are on.
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);

        lv = (ListView) findViewById(R.id.lv);
        // Gap between rows, in pixels.
        lv.setDividerHeight(25);

        listBaseAdapter = new ListBaseAdapter<AnswerMyQuestion>(data,R.layout.item_answer_myquestion) {
            @Override
            protected void bindData(ViewHolder viewHolder, AnswerMyQuestion item, int position) {
                CircleImageView iv_question = (CircleImageView)viewHolder.getView(R.id.circle_iv_question);
                CircleImageView iv_answer = (CircleImageView)viewHolder.getView(R.id.circle_iv_answer);
                TextView tv_q = (TextView)viewHolder.getView(R.id.tv_message_content_q);
                TextView tv_a = (TextView)viewHolder.getView(R.id.tv_message_content_a);
                TextView tv_nickname_question = (TextView)viewHolder.getView(R.id.tv_nickname);
                TextView tv_nickname_answer = (TextView)viewHolder.getView(R.id.tv_nickname_answer);
                TextView tv_question_time = (TextView)viewHolder.getView(R.id.tv_question_time);
                TextView tv_answer_time = (TextView)viewHolder.getView(R.id.tv_answer_time);

                ImageLoader.loadImage(item.getQuestionAvatar(),AnswerMyQuestionFragment.this,iv_question,R.mipmap.loca_icon_head);
                ImageLoader.loadImage(item.getAnswerAvatar(),AnswerMyQuestionFragment.this,iv_answer,R.mipmap.loca_icon_head);
                tv_q.setText(item.getQuestionContent());

                // The first three characters, the label 回答 and its colon, get the normal-text
                // colour; for an answer "OK" the text is 回答:OK and only indexes 0 to 2 are
                // coloured, so changing the label means changing the end index 3.
                SpannableString spanString = new SpannableString("回答:" + item.getAnswerContent());
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colornormaltext));
                spanString.setSpan(span,0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_a.setText(spanString);

                // A blank or missing name falls back to the decoded mobile number from the entity
                // getter.
                if(StringUtils.isSpace(item.getQuestionName())){
                    tv_nickname_question.setText(item.getQuestionMobile());
                }else {
                    tv_nickname_question.setText(item.getQuestionName());
                }
                if(StringUtils.isSpace(item.getAnswerName())){
                    tv_nickname_answer.setText(item.getAnswerMobile());
                }else {
                    tv_nickname_answer.setText(item.getAnswerName());
                }
                tv_question_time.setText(item.getQuestionTimeStr());
                tv_answer_time.setText(item.getAnswerTimeStr());
            }

        };

        lv.setAdapter(listBaseAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The counter is set before the request, so getPageNum already reports the next
                // page.
                mPageNum = mLoadedPageNum + 1;
                getPresenter().loadOrRefreshData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from page 0, so getPageNum reports "0".
                mPageNum = 0;
                getPresenter().loadOrRefreshData(true);
            }
        });
        mIvPlaceHolder = (ImageView) findViewById(R.id.iv_placeholder);
        mIvPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads as a refresh without resetting mPageNum, so getPageNum reports whatever
                // page was last set.
                getPresenter().loadOrRefreshData(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_answer_my_question;
    }

    @Override
    protected void loadData() {
        // The initial load goes through the refresh path, with mPageNum still at its starting
        // value of 0.
        getPresenter().loadOrRefreshData(true);
    }

    private void setupPlaceHolder(){
        // Only picks the image by connectivity at call time; whether the placeholder is visible is
        // set in the two data callbacks.
        if(!NetworkUtils.isConnected()){
            mIvPlaceHolder.setImageResource(R.mipmap.home_icon_network);
        }else {
            mIvPlaceHolder.setImageResource(R.mipmap.shurukuang_icon_record);
        }

    }

    @NonNull
    @Override
    public AnswerMyQuestionPresenter createPresenter() {
        return new AnswerMyQuestionPresenter(answerMyQuestionView);
    }

    /**
     * Callback object handed to the presenter; it is a field so createPresenter can pass it in.
     */
    AnswerMyQuestionView answerMyQuestionView = new AnswerMyQuestionView() {
        @Override
        public String getPageNum() {
            // Sent as text, for example "0" for the first page.
            return "" + mPageNum;
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void finishRefreshOrLoad() {
            // Both are finished because this callback is shared by refresh and load-more and does
            // not know which gesture started the request.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
            setupPlaceHolder();
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void updataQuestion(List<AnswerMyQuestion> data) {
            // A refresh replaces the rows and marks page 0 as the last one loaded, so the next
            // load-more asks for page 1.
            listBaseAdapter.update(data);
            mLoadedPageNum = 0;
            setupPlaceHolder();
            // Empty result: hide the list and show the placeholder, whose image setupPlaceHolder
            // has just chosen.
            if(listBaseAdapter.getCount()==0){
                lv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            }else {
                lv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }

        @Override
        public void loadMoredataQuestion(List<AnswerMyQuestion> data) {
            // Appends the page and records it as loaded; if a request never reaches here,
            // mLoadedPageNum stays behind, so with mLoadedPageNum at 1 a failed request for page 2
            // is followed by another request for page 2.
            listBaseAdapter.add(data);
            mLoadedPageNum = mPageNum;
            setupPlaceHolder();
            // An empty page still leaves earlier rows, so the placeholder appears only when the
            // whole list is empty.
            if(listBaseAdapter.getCount()==0){
                lv.setVisibility(View.GONE);
                mIvPlaceHolder.setVisibility(View.VISIBLE);
            }else {
                lv.setVisibility(View.VISIBLE);
                mIvPlaceHolder.setVisibility(View.GONE);
            }
        }
    };

}
