/*
 * Shows a course's chapter entries in a grid and opens the matching screen when one is tapped. The
 * presenter loads the entries and reports back through the chapterView callbacks, which fill
 * chapterList and the adapter or switch the grid for a status image. chapterList must stay in the
 * same order as the adapter data, because onItemClick reads it by grid position. Entries of one
 * type go through the presenter first and come back in ruchTopicData. On pause, the time that
 * TimerUtil hands back is posted together with the course id.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.adapter.ChapterAdapter;
import com.dorridor.primaryzsd.app.course.entities.Chapter;
import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicInstance;
import com.dorridor.primaryzsd.app.course.p.ChapterPresenter;
import com.dorridor.primaryzsd.app.course.v.ChapterView;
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

import java.util.ArrayList;
import java.util.List;

/****
 * 章节练习列表
 *
 */
public class ChapterActivity extends MVPBaseActivity<ChapterPresenter> implements AdapterView.OnItemClickListener {


    /**
     * These constants are compared with Chapter.getType() in onItemClick.
     */
    private static final int VIDEO_TYPE = 0;
    private static final int EXERCISE_TYPE = 2;
    private static final int TEST_TYPE = 3;
    private static final int RUCH_TYPE = 4;
    private TextView mTvTitle;
    private static final int EXAMPLE_TYPE = 1;
    private GridView gv;
    private ChapterAdapter chapterAdapter;
    private List<Chapter> chapterList = new ArrayList<>();
    private String mTitle;
    /**
     * Keeps 2003 only when the intent has no extras; otherwise it takes the same "id" value as
     * course_id.
     */
    private int id = 2003;
    private int course_id;
    private ImageView ivNoNetWork;

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getInt gives 0 when "id" is missing, so both fields become 0 in that case.
            id = course_id = bundle.getInt("id");
            mTitle = bundle.getString("title");
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_chapter);
        RuchTopicInstance.getInstanceMyAnswer();
        RuchTopicInstance.getInstanceListCourseId();
        RuchTopicInstance.getTopicRightAnswer();
        // This image serves both as the no-network or empty-list indicator and as a retry button.
        ivNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        // 加载失败点击重新加载
        ivNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadData();
            }
        });
        gv = (GridView) findViewById(R.id.chapter_gv);
        // The adapter starts with no data; chapterView.onSuccess fills it through update.
        chapterAdapter = new ChapterAdapter(null, R.layout.item_chapter_adapter);
        gv.setAdapter(chapterAdapter);
        findViewById(R.id.chapter_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv.setOnItemClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.chapter_tv_title);
        // mTitle stays null when the intent had no extras.
        mTvTitle.setText(mTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When TimerUtil calls request(time), the time is posted as courseStay along with
        // course_id; both the success and the error results are ignored.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int time) {
                String body = PostBodyUtil.getBodyEntity()
                        .put("courseStay", time)
                        .put("courseId", course_id)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_CHAPTER_DETAIL, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }
    /**
     * Callbacks the presenter uses to drive this screen; it is handed to the presenter in
     * createPresenter.
     */
    ChapterView chapterView = new ChapterView() {
        @Override
        public void onSuccess(List<Chapter> data) {
            // Clearing and then refilling keeps chapterList aligned with the adapter positions
            // used in onItemClick; data must be non-null.
            chapterList.clear();
            if (data.size() == 0){
                // An empty result shows the record icon instead of the grid, using the same image
                // that noNetWork uses.
                ivNoNetWork.setImageResource(R.mipmap.shurukuang_icon_record);
                ivNoNetWork.setVisibility(View.VISIBLE);
                gv.setVisibility(View.GONE);
            } else {
                ivNoNetWork.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
            }
            chapterList.addAll(data);
            chapterAdapter.update(data);
        }

        @Override
        public void onFaild() {

        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public int courseId() {
            return course_id;
        }

        // Opens the player with from = 0 and this activity's course_id.
        @Override
        public void jumpActivity(String video) {
            Bundle bundle = new Bundle();
            bundle.putString("video",video);
            bundle.putInt("from", 0);
            bundle.putInt("courseId", course_id);
            startActivity(ExoPlayerActivity.class, bundle);
        }

        @Override
        public void noNetWork() {
            gv.setVisibility(View.GONE);
            ivNoNetWork.setImageResource(R.mipmap.home_icon_network);
            ivNoNetWork.setVisibility(View.VISIBLE);
        }

        @Override
        public void netWork() {
            gv.setVisibility(View.VISIBLE);
            ivNoNetWork.setVisibility(View.GONE);
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public void ruchTopicData(RuchTopic ruchTopic,String paperId) {
            if (ruchTopic.getPassmark().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("paper_id", paperId);
                bundle.putSerializable("ruchtopicbeen", ruchTopic);
                bundle.putString("passmark",ruchTopic.getPassmark());
                startActivity(RuchTopicActivty.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("paper_id", paperId);
                bundle.putSerializable("userpass", ruchTopic.getUserpass());
                bundle.putSerializable("ruchtopicbeen", ruchTopic);
                bundle.putInt("jumpFlag", 1);
                bundle.putString("passmark",ruchTopic.getPassmark());
                startActivity(ReportAnswerActivity.class, bundle);
            }
        }
    };

    @NonNull
    @Override
    public ChapterPresenter createPresenter() {
        return new ChapterPresenter(chapterView);
    }

    @Override
    protected void loadDataWithP() {
        getPresenter().loadData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // TEST and EXERCISE entries both open TopicChooseActivity with the type and the chapter's
        // course id as strings, e.g. type 2 sends "2".
        if (chapterList.get(position).getType() == TEST_TYPE) {
            UMEvent.event(UMConstant.event_chapter_test);
            Bundle bundle = new Bundle();
            bundle.putString("type", chapterList.get(position).getType() + "");
            bundle.putString("courseId", chapterList.get(position).getCourse_id() + "");
            startActivity(TopicChooseActivity.class, bundle);
        } else if (chapterList.get(position).getType() == EXERCISE_TYPE) {
            UMEvent.event(UMConstant.event_chapter_exercise);
            Bundle bundle = new Bundle();
            bundle.putString("type", chapterList.get(position).getType() + "");
            bundle.putString("courseId", chapterList.get(position).getCourse_id() + "");
            startActivity(TopicChooseActivity.class, bundle);
        } else if (chapterList.get(position).getType() == EXAMPLE_TYPE) {
            UMEvent.event(UMConstant.event_chapter_example);
            Bundle bundle = new Bundle();
            bundle.putString("type", chapterList.get(position).getType() + "");
            bundle.putString("paper_id", chapterList.get(position).getPaper_id() + "");
            // Unlike the other branches, this one sends the activity's id as an int rather than
            // the chapter's course id.
            bundle.putInt("courseId", id);
            startActivity(ExampleTopicActivity.class, bundle);
        } else if (chapterList.get(position).getType() == VIDEO_TYPE) {
            UMEvent.event(UMConstant.event_chapter_video);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", chapterList.get(position).getCourse_id() + "");
            startActivity(VideoListActivity.class, bundle);
        } else if (chapterList.get(position).getType() == RUCH_TYPE) {
            UMEvent.event(UMConstant.event_ruch_topic);
            // The result arrives asynchronously in chapterView.ruchTopicData; any type that
            // matches none of the constants does nothing.
            getPresenter().getRuchTopicData(chapterList.get(position).getPaper_id() + "");
        }
    }
}
