/*
 * Shows collected example topics as an expandable list of chapters, each opening into its
 * sections. The presenter, built in createPresenter with the anonymous view below, loads the data;
 * onSuccess refills the list the adapter holds, while an empty result or lost network swaps the
 * list for a placeholder image that reloads when tapped. While the page is visible a timer runs,
 * and when it is hidden the elapsed period is posted as stay time with flag 3.
 */
package com.dorridor.primaryzsd.app.mine.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lansavio.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.lansavio.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.adapter.CollectExampleTopicExapandAdapter;
import com.dorridor.primaryzsd.app.mine.adapter.CollectExampleTopicItemExpandAdapter;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicSectionName;
import com.dorridor.primaryzsd.app.mine.p.CollectExampleTopicPresenter;
import com.dorridor.primaryzsd.app.mine.v.CollectExampleTopicView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseFragment;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectExampleTopicFragment extends MVPBaseFragment<CollectExampleTopicPresenter> {
    /**
     * View type ids: getItemViewType maps each row object to one of these and getItemView switches
     * on it, so the two values must stay distinct.
     */
    private final int ITEM_TYPE_PARENT = 1;//父item
    private final int ITEM_TYPE_CHILD = 2;//子item
    private RecyclerView rlv;
    private BaseExpandableAdapter baseExpandableAdapter;
    private ImageView ivNoNetWork;
    /**
     * Given to the adapter at construction and refilled in place by onSuccess rather than
     * replaced.
     */
    private List<CollectTopicChapterName> chapterNameList = new ArrayList<CollectTopicChapterName>();


    @Override
    protected void initVariables(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        UMEvent.event(UMConstant.event_collect_example);
        rlv = (RecyclerView) findViewById(R.id.complete_fragment_rlv);
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // The placeholder doubles as a retry button: tapping it asks the presenter to load again.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadData();

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(linearLayoutManager);
        baseExpandableAdapter = new BaseExpandableAdapter(chapterNameList) {
            @NonNull
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                AbstractAdapterItem item;
                // type is the boxed int from getItemViewType; any row that is neither chapter nor
                // section gives -1, which falls to the default branch and gets a chapter view.
                int intType = (int) type;
                switch (intType) {
                    case ITEM_TYPE_PARENT://父item
                        item = new CollectExampleTopicExapandAdapter();
                        break;
                    case ITEM_TYPE_CHILD://子item
                        item = new CollectExampleTopicItemExpandAdapter();
                        break;
                    default:
                        item = new CollectExampleTopicExapandAdapter();
                        break;
                }
                return item;
            }

            @Override
            public Object getItemViewType(Object t) {
                if (t instanceof CollectTopicChapterName) {
                    return ITEM_TYPE_PARENT;
                } else if (t instanceof CollectTopicSectionName) {
                    return ITEM_TYPE_CHILD;
                }
                return -1;
            }
        };
        rlv.setAdapter(baseExpandableAdapter);

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //显示

            UMEvent.event(UMConstant.event_collect_example);
            // Starts timing this visible stretch; the TimerUtil.onPause call in the hidden branch
            // takes the period.
            TimerUtil.onResume();
            // Offline only shows a toast and the network placeholder; no load starts here, and
            // tapping the placeholder retries.
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showShortToast(R.string.no_network);
                // setUserVisibleHint can be called before the view is created, so the views may
                // still be null here.
                if (rlv != null && ivNoNetWork != null) {
                    rlv.setVisibility(View.GONE);
                    ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
                    ivNoNetWork.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //隐藏
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    //StayStudyRecord：flag：2练习，3例题,stayTime：停留时间
                    String body = PostBodyUtil.getBodyEntity()
                            .put("flag", 3)
                            .put("stayTime", period)
                            .getJson();

                    HttpRequest.postBody(API.Statistics.STAY_STUDY_RECORD, body, new HttpStringCallback() {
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
    public void onResume() {
        // Only defers to the base class; timing follows setUserVisibleHint, not resume.
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_complete_topic;
    }

    @Override
    protected void loadData() {
        // Delegates to the presenter, whose results come back through collectExampleTopicView.
        getPresenter().loadData();

    }

    /**
     * Callbacks the presenter uses to drive this screen; showLoading, disLoading, onFaild and
     * noRecord do nothing, leaving the current views as they are.
     */
    CollectExampleTopicView collectExampleTopicView = new CollectExampleTopicView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void disLoading() {

        }

        @Override
        public void onFaild() {

        }

        @Override
        public void onSuccess(List<CollectTopicChapterName> object) {
            // Expects a non-null list and views already set by initView. An empty list shows the
            // study icon in place of the list; the same ImageView also serves as the network
            // placeholder.
            if (object.size() == 0){
                rlv.setVisibility(View.GONE);
                ivNoNetWork.setVisibility(View.VISIBLE);
                ivNoNetWork.setImageResource(R.mipmap.home_icon_study);
            }else {
                rlv.setVisibility(View.VISIBLE);
                ivNoNetWork.setVisibility(View.GONE);
            }
            // Refills in place, then tells the adapter the whole data set changed.
            chapterNameList.clear();
            chapterNameList.addAll(object);
            baseExpandableAdapter.notifyDataSetChanged();
        }

        @Override
        public void noRecord() {

        }

        @Override
        public void noNetWork() {
            // Hides the list and shows the network icon; the old rows stay in chapterNameList.
            rlv.setVisibility(View.GONE);
            ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }
    };

    @NonNull
    @Override
    public CollectExampleTopicPresenter createPresenter() {
        // Wires the presenter to the anonymous view field above.
        return new CollectExampleTopicPresenter(collectExampleTopicView);
    }
}
