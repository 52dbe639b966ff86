/*
 * Shows the video list for one course and opens a player for the tapped video. initView reads the
 * course id, wires the back button and the retry image, and builds the adapter over the data list.
 * createPresenter hands the presenter the videoListView callbacks, and loadDataWithP starts a
 * load. The presenter answers through those callbacks: onSuccess refills data and refreshes the
 * adapter, while netWork and noNetWork swap the list for the no-network image.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.VideoListBeen;
import com.dorridor.primaryzsd.app.course.p.VideoListPresenter;
import com.dorridor.primaryzsd.app.course.v.VideoListView;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends MVPBaseActivity<VideoListPresenter> {

    /**
     * Shared with commonAdapter, which is built over this list; onSuccess refills it in place and
     * then calls notifyDataSetChanged.
     */
    private List<VideoListBeen> data = new ArrayList<>();
    private CommonAdapter<VideoListBeen> commonAdapter;
    private RecyclerView recyler;
    private Bundle extras;
    private String courseId;
    private ImageView ivNoNetWork;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_list);

        extras = getIntent().getExtras();
        // The launching intent must carry extras holding a courseId string, because getExtras
        // returns null otherwise and this line then throws. getId later hands this value back.
        courseId = extras.getString("courseId");

        findViewById(R.id.choose_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // Retrying reruns the same presenter load that loadDataWithP starts.
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadData();
            }
        });

        recyler = (RecyclerView) findViewById(R.id.choose_test_recyler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyler.setLayoutManager(layoutManager);
        commonAdapter = new CommonAdapter<VideoListBeen>(this, R.layout.item_video_list, data) {
            @Override
            protected void convert(ViewHolder holder, final VideoListBeen videoListBeen, int position) {
                final TextView tvCourseName = holder.getView(R.id.tv_course_name);
                final TextView tv = holder.getView(R.id.iv);
                final RelativeLayout item = holder.getView(R.id.relayout_item);
                tvCourseName.setText(videoListBeen.getVideoName());
                // Deferred with post so it runs after layout, when getHeight and getTop hold
                // measured values instead of 0. The side view's height becomes the title's height
                // plus its top offset twice, so the gap above the title is repeated below it: a
                // 40px title at top 12px gives 64px.
                tvCourseName.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = tvCourseName.getHeight();
                        int top = tvCourseName.getTop();
                        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                        ll.height = height + top + top;
                        tv.setLayoutParams(ll);
                    }
                });
                // Opens the player with the item's video, from set to 0 and the item's own int
                // courseId, not the activity's string courseId.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("video", videoListBeen.getVideo());
                        bundle.putInt("from", 0);
                        bundle.putInt("courseId", videoListBeen.getCourseId());
                        startActivity(ExoPlayerActivity.class, bundle);
                    }
                });
            }
        };
        recyler.setAdapter(commonAdapter);
    }

    @NonNull
    @Override
    public VideoListPresenter createPresenter() {
        // Gets the videoListView field, whose callbacks update this activity's views.
        return new VideoListPresenter(videoListView);
    }

    @Override
    protected void loadDataWithP() {
        getPresenter().loadData();
    }

    VideoListView videoListView = new VideoListView() {
        @Override
        public void onSuccess(List<VideoListBeen> object) {
            // Replaces the items rather than appending, so each load shows exactly the returned
            // items; an empty result clears the list.
            data.clear();
            data.addAll(object);
            commonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFaild() {
            // Only hides the progress indicator; the previous items stay on screen.
            hideProgress();
        }

        @Override
        public void noNetWork() {
            recyler.setVisibility(View.GONE);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void netWork() {
            recyler.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public String getId() {
            return courseId;
        }
    };

}
