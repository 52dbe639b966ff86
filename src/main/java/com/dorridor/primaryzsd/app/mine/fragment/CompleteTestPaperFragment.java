/*
 * Shows completed test papers as a three-level expandable list in a RecyclerView, with an
 * ImageView that takes the list's place when there is no data or no network. The presenter is
 * built around the anonymous CompleteTestPaperView, so its results come back through those
 * callbacks. The callbacks switch visibility between the image and the list and refill
 * completePaperList, the same list instance the adapter was given. Becoming visible logs an
 * analytics event and resumes TimerUtil. Becoming hidden pauses it and posts the period it reports
 * as a statistics record with flag 1.
 */
package com.dorridor.primaryzsd.app.mine.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lansavio.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.lansavio.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.adapter.CompletePaperFirstAdapter;
import com.dorridor.primaryzsd.app.mine.adapter.CompletePaperSecondAdapter;
import com.dorridor.primaryzsd.app.mine.adapter.CompletePaperThreeAdapter;
import com.dorridor.primaryzsd.app.mine.entities.CompletePaper;
import com.dorridor.primaryzsd.app.mine.p.CompleteTestPaperPersenter;
import com.dorridor.primaryzsd.app.mine.v.CompleteTestPaperView;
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

public class CompleteTestPaperFragment extends MVPBaseFragment<CompleteTestPaperPersenter> {


    private RecyclerView recycler;
    private ImageView ivNoNetWork;
    private BaseExpandableAdapter expandableAdapter;

    /**
     * View-type keys returned by getItemViewType and switched on in getItemView; the values only
     * need to differ from each other and from -1.
     */
    private final int ITEM_TYPE_PARENT=1;
    private final int ITEM_TYPE_CHILD=2;
    private final int ITEM_TYPE_EMPLOYEE=3;

    /**
     * Handed to the adapter by reference and never reassigned; it is only cleared and refilled in
     * place, so the adapter always reads the current data.
     */
    private List<CompletePaper> completePaperList=new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UMEvent.event(UMConstant.event_complete_paper);
            TimerUtil.onResume();
        } else {
            // TimerUtil passes a period to this callback, which sends it as stayTime in a POST
            // whose success and error handlers do nothing.
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    String body = PostBodyUtil.getBodyEntity().put("flag",1).put("stayTime",period).getJson();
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
    protected void initVariables(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        recycler = (RecyclerView) findViewById(R.id.complete_recy);
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // Tapping the placeholder reloads through the presenter, so it serves as a retry button
        // for both the empty state and the no-network state.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().loadData();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        // The adapter first maps each object in the tree to a view type by its class, then builds
        // a row for that type; CompletePaper's nested classes form the second and third levels.
        expandableAdapter = new BaseExpandableAdapter(completePaperList) {
            @NonNull
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                // Unboxes the Integer returned by getItemViewType below. A value of -1 reaches the
                // default branch and gets a first-level row.
                int itemType= (int) type;
                AbstractAdapterItem item=null;
                switch (itemType){
                    case ITEM_TYPE_PARENT:
                        item=new CompletePaperFirstAdapter();
                        break;
                    case ITEM_TYPE_CHILD:
                        item=new CompletePaperSecondAdapter();
                        break;
                    case ITEM_TYPE_EMPLOYEE:
                        item=new CompletePaperThreeAdapter();
                        break;
                    default:
                        item=new CompletePaperFirstAdapter();
                        break;
                }
                return item;
            }

            @Override
            public Object getItemViewType(Object t) {
                // For example, a CompletePaper gives 1, a CompletePaper.ListBeanX gives 2, a
                // ListBeanX.ListBean gives 3, and any other object gives -1.
                return t instanceof CompletePaper ? ITEM_TYPE_PARENT
                        : t instanceof CompletePaper.ListBeanX ? ITEM_TYPE_CHILD
                        : t instanceof CompletePaper.ListBeanX.ListBean ? ITEM_TYPE_EMPLOYEE
                        : -1;
            }
        };
        recycler.setAdapter(expandableAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_complete_test_paper;
    }

    @Override
    protected void loadData() {
        // Delegates the base-class load hook to the presenter, so the first load and later retries
        // take the same path.
        getPresenter().loadData();
    }
    @NonNull
    @Override
    public CompleteTestPaperPersenter createPresenter() {
        // Passes the anonymous view declared below, so the presenter's results land in its
        // callbacks.
        return new CompleteTestPaperPersenter(completeTestPaperView);
    }
    CompleteTestPaperView completeTestPaperView= new CompleteTestPaperView() {
        @Override
        public void onSuccess(List<CompletePaper> listDataBeanObject) {
            // An empty result reuses the placeholder with the study icon and hides the list. The
            // empty data is still copied below, so any stale rows are cleared as well.
            if(listDataBeanObject.size()==0){
                ivNoNetWork.setImageResource(R.mipmap.home_icon_study);
                ivNoNetWork.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            }else{
                ivNoNetWork.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
            }
            // Refilling in place keeps the instance the adapter holds; notifyDataSetChanged then
            // redraws every level.
            completePaperList.clear();
            completePaperList.addAll(listDataBeanObject);
            expandableAdapter.notifyDataSetChanged();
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
        public void noRecord() {
            // Hides both views, so neither the list nor the placeholder is on screen.
            ivNoNetWork.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        }

        @Override
        public void noNetWork() {
            // Shows the network icon in place of the list; the image's click listener stays
            // active, so a tap reloads.
            ivNoNetWork.setVisibility(View.VISIBLE);
            ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
            recycler.setVisibility(View.GONE);
        }

        @Override
        public void netWork() {
            // Restores the list and hides the placeholder, whatever icon it last showed.
            ivNoNetWork.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
    };

}
