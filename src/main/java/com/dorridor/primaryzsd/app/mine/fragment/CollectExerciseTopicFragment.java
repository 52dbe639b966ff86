/*
 * Shows collected exercise topics as an expandable list of chapters, each opening into its
 * sections. The presenter, created with the anonymous view below, loads the data; onSuccess
 * refills the list the adapter holds, and an empty result or lost network replaces the list with a
 * placeholder image that reloads when tapped. Becoming visible starts a timer, and being hidden
 * posts the elapsed period as stay time with flag 2.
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
import com.dorridor.primaryzsd.app.mine.adapter.CollectExerciseTopicExpandAdapter;
import com.dorridor.primaryzsd.app.mine.adapter.CollectExerciseTopicItemExpandAdapter;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicChapterName;
import com.dorridor.primaryzsd.app.mine.entities.CollectTopicSectionName;
import com.dorridor.primaryzsd.app.mine.p.CollectExerciseTopicPresenter;
import com.dorridor.primaryzsd.app.mine.v.CollectExerciseTopicView;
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

public class CollectExerciseTopicFragment extends MVPBaseFragment<CollectExerciseTopicPresenter> {

    /**
     * Row type ids shared by getItemViewType and the switch in getItemView; each row object maps
     * to one of them, so they must stay distinct.
     */
    private final int ITEM_TYPE_PARENT = 1;//父item
    private final int ITEM_TYPE_CHILD = 2;//子item
    private RecyclerView rlv;
    private BaseExpandableAdapter expandableAdapter;
    private ImageView ivNoNetWork;
    /**
     * Given to the adapter at construction; onSuccess clears and refills this same instance.
     */
    private List<CollectTopicChapterName> listChapterName = new ArrayList<CollectTopicChapterName>();

    @Override
    protected void initVariables(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        UMEvent.event(UMConstant.event_collect_exercise);
        rlv = (RecyclerView) findViewById(R.id.collect_topic_fragment_rlv);
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // Tapping the placeholder image retries the load through the presenter.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(linearLayoutManager);
        expandableAdapter = new BaseExpandableAdapter(listChapterName) {
            @NonNull
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                AbstractAdapterItem item;
                // type comes from getItemViewType as a boxed int; the -1 returned for unknown rows
                // lands in default and gets a chapter view.
                int intType = (int) type;
                switch (intType) {
                    case ITEM_TYPE_PARENT://父item
                        item = new CollectExerciseTopicExpandAdapter();
                        break;
                    case ITEM_TYPE_CHILD://子item
                        item = new CollectExerciseTopicItemExpandAdapter();
                        break;
                    default:
                        item = new CollectExerciseTopicExpandAdapter();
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
        rlv.setAdapter(expandableAdapter);//设置适配器

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_topic;
    }

    @Override
    protected void loadData() {
        // Hands the load to the presenter, which answers through collectExerciseTopicView.
        getPresenter().loadData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //显示
            UMEvent.event(UMConstant.event_collect_exercise);
            // Starts timing while the page is shown; the TimerUtil.onPause call in the hidden
            // branch receives the period.
            TimerUtil.onResume();
            // Offline shows a toast and the network placeholder without starting a load; a tap on
            // the placeholder retries.
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showShortToast(R.string.no_network);
                rlv.setVisibility(View.GONE);
                ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
                ivNoNetWork.setVisibility(View.VISIBLE);
            }
        } else {
            //隐藏
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    //StayStudyRecord：flag：2练习，3例题,stayTime：停留时间
                    String body = PostBodyUtil.getBodyEntity()
                            .put("flag", 2)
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
        // Only the base behaviour; timing is driven by setUserVisibleHint instead.
        super.onResume();
    }

    /**
     * Callbacks through which the presenter updates this screen; showLoading, disLoading, faild
     * and noRecord are no-ops that leave the views unchanged.
     */
    CollectExerciseTopicView collectExerciseTopicView = new CollectExerciseTopicView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void disLoading() {

        }

        @Override
        public void faild() {

        }

        @Override
        public void onSuccess(List<CollectTopicChapterName> object) {

            // Expects a non-null list and views set up by initView. No rows shows the study icon
            // in the place of the list; the same ImageView also shows the network icon.
            if (object.size() == 0){
                rlv.setVisibility(View.GONE);
                ivNoNetWork.setImageResource(R.mipmap.home_icon_study);
                ivNoNetWork.setVisibility(View.VISIBLE);
            }else {
                rlv.setVisibility(View.VISIBLE);
                ivNoNetWork.setVisibility(View.GONE);
            }
            // Refills the shared list in place and tells the adapter its whole data set changed.
            listChapterName.clear();
            listChapterName.addAll(object);
            expandableAdapter.notifyDataSetChanged();
        }

        @Override
        public void noRecord() {

        }

        @Override
        public void noNetWork() {
            // Swaps the list for the network icon; the rows already loaded stay in
            // listChapterName.
            rlv.setVisibility(View.GONE);
            ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }
    };

    @NonNull
    @Override
    public CollectExerciseTopicPresenter createPresenter() {
        // Connects the presenter to the anonymous view field above.
        return new CollectExerciseTopicPresenter(collectExerciseTopicView);
    }
}
