/*
 * Lists example questions for a paper with paged loading, a favourite toggle per question, an
 * answer panel that expands in place, and a link to a video player. Loading runs through
 * ExampleTopicPersenter, which talks to the activity only through the exampleTopicView callbacks.
 * The presenter reads the paper id, page number and selected question id from them, and it pushes
 * back results, loading state and network state. The activity owns the page counter and the list
 * the adapter renders. On each pause it posts the time spent on screen for the course to a
 * statistics endpoint.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.p.ExampleTopicPersenter;
import com.dorridor.primaryzsd.app.course.v.ExampleTopicView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExampleTopicActivity extends MVPBaseActivity<ExampleTopicPersenter> {
    private RecyclerView mRecyclerView;
    private ImageView ivNoNetWork;
    private TwinklingRefreshLayout mRefreshLayout;
    private String paper_id;
    /**
     * Backing list for the adapter. A first-page result clears and refills it; later pages are
     * appended to it.
     */
    private List<TopicListData.RespBean> respBeanList = new ArrayList<>();
    private CommonAdapter<TopicListData.RespBean> mAdapter;
    /**
     * Zero-based page to request next. onLoadMore increments it before loading, onFaild rolls it
     * back, and refresh resets it to 0.
     */
    private int mPageNum = 0;
    /**
     * The paperQuestionId of the question whose favourite icon was last tapped; the presenter
     * reads it through eid().
     */
    private int id;
    private String videoBasePath;
    private int courseId;

    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stay period passed to this callback is posted together with courseId. Both success
        // and error are ignored, so a failed report is dropped without retry.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String bodyEntity = PostBodyUtil.getBodyEntity().put(
                        "courseId", courseId).put(
                        "tiStay", period).getJson();
                HttpRequest.postBody(API.Statistics.STAY_CHAPTER_DETAIL, bodyEntity, new HttpStringCallback() {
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

    @Override
    protected void initVariables() {
        setContentView(R.layout.activity_example_topic);
    }

    /**
     * Callbacks the presenter uses to read request parameters and to update this screen.
     */
    ExampleTopicView exampleTopicView = new ExampleTopicView() {

        @Override
        public void showLoading() {
            showProgress(false);
        }

        @Override
        public void onSuccess(List<TopicListData.RespBean> resp) {
            // A first-page result replaces the list, so reloading does not duplicate rows.
            respBeanList.clear();
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void loadMoreData(List<TopicListData.RespBean> resp) {
            // An empty page only shows the no_topic toast; appending nothing leaves the list
            // unchanged.
            if (resp.size() == 0) {
                ToastUtil.showShortToast(R.string.no_topic);
            }
            respBeanList.addAll(resp);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void videoPath(String videoPath, int paperQuestionId) {
            Bundle bundle = new Bundle();
            bundle.putString("video", videoPath);
            bundle.putInt("from", 4);
            bundle.putInt("paperQuestionId", paperQuestionId);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public String topicListId() {
            return paper_id;
        }

        @Override
        public void onFaild() {
            // Undoes the increment made in onLoadMore, so the same page is asked for next time. At
            // page 2, a load-more asks for 3, and a failure returns the counter to 2. It never
            // goes below 0.
            if (mPageNum > 0) {
                mPageNum--;
            }
        }

        @Override
        public int eid() {
            return id;
        }

        @Override
        public void noNetWork() {
            // The no-network state hides both the list and the refresh layout and shows only the
            // retry image; netWork below reverses all three.
            mRecyclerView.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void netWork() {
            mRecyclerView.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public int pageNum() {
            return mPageNum;
        }

        @Override
        public void finshLoadData() {
            // Ends both indicators, whichever kind of load just finished.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    };

    @Override
    @NonNull
    public ExampleTopicPersenter createPresenter() {
        return new ExampleTopicPersenter(exampleTopicView);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, paper_id stays null and courseId stays 0.
        if (bundle != null) {
            paper_id = bundle.getString("paper_id");
            courseId = bundle.getInt("courseId");
        }
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry image reloads the first page.
                getPresenter().loadData(true);
            }
        });
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableOverScroll(true);
        // Pull-to-refresh is off. Only auto load-more at the bottom triggers requests, through
        // onLoadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.example_topic_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.example_topic__iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdapter = new CommonAdapter<TopicListData.RespBean>(this, R.layout.item_search_result_adapter, respBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TopicListData.RespBean respBean, int position) {
                // Labels are 1-based from the adapter position, so the first row reads 例题1.
                int pos = position + 1;
                final TextView topicCount = (TextView) holder.getView(R.id.item_search_result_icon);
                topicCount.setText("例题" + pos);

                final TextImageNewView showTopic = (TextImageNewView) holder.getView(R.id.item_search_result_topic);
                final ImageView ivCollect = (ImageView) holder.getView(R.id.item_search_result_collect);
                ivCollect.setVisibility(View.VISIBLE);
                setOnClickSolveShake(ivCollect, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When offline nothing changes; only a toast is shown.
                        boolean isNet = NetworkUtils.isConnected();
                        if (isNet) {
                            // id must be set before addCollect or cancelCollect, because the
                            // presenter reads the target question through eid(). The bean's isFav
                            // and the icon switch at once, without waiting for the request.
                            id = respBean.getPaperQuestionId();
                            if (respBean.getIsFav() == 0) {
                                UMEvent.event(UMConstant.event_collect);
                                getPresenter().addCollect();
                                respBean.setIsFav(1);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                            } else {
                                UMEvent.event(UMConstant.event_cancalcollect);
                                respBean.setIsFav(0);
                                ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                                getPresenter().cancelCollect();
                            }
                        } else {
                            ToastUtil.showShortToast(R.string.no_net_work);
                        }
                    }
                });
                // The icon is set on every bind from isFav, so a recycled row does not keep the
                // previous item's icon.
                if (respBean.getIsFav() == 0) {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_pre);
                } else {
                    ivCollect.setImageResource(R.mipmap.example_icon_collection_click);
                }
                showTopic.setSpanText(new HashMap<String, String>(), respBean.getTitle());
                TextView showVideo = (TextView) holder.getView(R.id.item_search_result_tv_video);
                // A video is offered only when the video field is not blank. Otherwise the button
                // gets the plain look and its listener is removed, so a recycled row cannot open
                // another item's video.
                boolean mb = !StringUtils.isSpace(respBean.getVideo());
                if (mb) {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colorvideo));
                    showVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the row id and the paperQuestionId to the presenter as
                            // strings.
                            getPresenter().getVideo(respBean.getId() + "", respBean.getPaperQuestionId() + "");
                        }
                    });
                } else {
                    showVideo.setBackgroundResource(R.mipmap.example_btn_video_nor);
                    showVideo.setTextColor(showVideo.getResources().getColor(R.color.colornovideo));
                    showVideo.setOnClickListener(null);
                }
                final TextImageNewView answerTopic = (TextImageNewView) holder.getView(R.id.item_search_result_tv_answer);
                final TextView showAnswer = (TextView) holder.getView(R.id.item_search_result_tv_show_answer);
                // The expanded state lives on the bean, so it survives scrolling and rebinding.
                // The analysis text is rendered only while the answer is shown.
                if (respBean.isShowFlag()) {
                    answerTopic.setVisibility(View.VISIBLE);
                    showAnswer.setText("收起答案");
                    answerTopic.setSpanText(new HashMap<String, String>(), respBean.getAnalyze());
                } else {
                    answerTopic.setVisibility(View.GONE);
                    showAnswer.setText("显示答案");
                }
                showAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the flag and updates this row's views directly, without notifying
                        // the adapter.
                        respBean.setShowFlag(!respBean.isShowFlag());
                        if (respBean.isShowFlag()) {
                            showAnswer.setText("收起答案");
                            answerTopic.setVisibility(View.VISIBLE);
                            answerTopic.setSpanText(new HashMap<String, String>(), respBean.getAnalyze());
                        } else {
                            showAnswer.setText("显示答案");
                            answerTopic.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page advances before the request; onFaild steps it back if the load fails.
                mPageNum++;
                getPresenter().loadData(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageNum = 0;
                getPresenter().loadData(true);
            }
        });
    }

    @Override
    protected void loadDataWithP() {
        // The first load uses the same call as the retry image.
        getPresenter().loadData(true);
    }
}
