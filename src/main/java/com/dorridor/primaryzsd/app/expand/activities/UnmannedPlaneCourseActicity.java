/*
 * Shows a grid of course videos for one activity, with a pop-up course introduction and, when
 * opened with a nonzero from, a button that leads to that activity's test papers. initVariables
 * reads mActivityId, from and title from the launch extras. initView then builds the introduction
 * dialog and wires the buttons, and both steps branch on from. Loading is delegated to the
 * presenter, which is created around the unmannedPlaneCourseView callbacks; onSuccess fills the
 * grid, and each tap opens ExoPlayerActivity. TimerUtil is resumed and paused along with the
 * activity, so a stay period is posted with mActivityId on each pause.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.adapter.UnmannedPlanCourseAdapter;
import com.dorridor.primaryzsd.app.expand.entities.UnmannedPlanCourse;
import com.dorridor.primaryzsd.app.expand.p.UnmannedPlaneCoursePersenter;
import com.dorridor.primaryzsd.app.expand.v.UnmannedPlaneCourseView;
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

import java.util.List;

public class UnmannedPlaneCourseActicity extends MVPBaseActivity<UnmannedPlaneCoursePersenter> {
    /**
     * Introduction text shown in the dialog when from is nonzero; when from is 0, the string
     * resource unman_plan is shown instead.
     */
    public static final String course_introduce="极简学堂：是一套可以培养孩子自主学习、不受时间和空间限制的，特色数理化线上学习课程。\n" +
            "课程特色：极简学堂利用《星河》书籍为核心教材，星河APP为核心教具，通过目标管理系统、时间管理系统、思维导图教学系统、学习动机激励系统、学习大数据系统为手段，达到优质、高效的全新授课方式。\n" +
            "授课内容设定：以小学数学知识点模块系统（12个模块，40个章节，105个知识点）为主讲线路，授课过程中偏重基础知识的讲解，逐步帮助学生形成知识体系。\n" +
            "课程时间安排：极简学堂每周课程分为2次线上视频课程和4次作业课程（针对线下推送）。线上课程会在每二和周五的20：00—21：00进行，请各位家长监督学员准时观看。\n" +
            "操作方法：首先，打开星河APP，选择极简学堂页面，点击对应的班级，点开本节课要学习的视频。视频课程采用加密的形式（密码在微信服务群公布），密码在课程结束后将自动更换。\n" +
            "注：本课程需配合微信服务群，故不完全开放，请知情!最终解释权归星河示例公司所有。";
    private GridView gv;
    private UnmannedPlanCourseAdapter planCourseAdapter;
    private ImageView ivPop;
    /**
     * Built once by initCourseIntroduceDialog and reused by the pop icon, the introduction text
     * and the back button; it is never recreated.
     */
    private AlertDialog courseIntroduceDialog;
    private TextView tvIntroduce;
    private View inflaterView;
    private ImageView ivClose;
    private ImageView ivBack;
    /**
     * Stays 0 when the intent carries no extras, so statistics and the presenter's getActivityId
     * then see id 0.
     */
    private int mActivityId;
    /**
     * 0 also when extras are missing, which selects the fixed title and hides nothing new: only a
     * nonzero value shows the test button.
     */
    private int from;
    private String title;
    private TextView cache_dialog_cancel;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TimerUtil.onPause below, which hands back the period to report.
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback gets the period from TimerUtil and posts it as stayTime together with
        // activityId; success and error are both ignored, so a failed post is simply lost.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String body = PostBodyUtil.getBodyEntity().put("activityId", mActivityId).put("stayTime", period).getJson();
                HttpRequest.postBody(API.Statistics.STAY_ACTIVITY_DETAIL, body, new HttpStringCallback() {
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

        // Missing extras leave all three fields at their defaults; title then stays null, but it
        // is only displayed when from is nonzero.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mActivityId = extras.getInt("activityId");
            from=extras.getInt("from");
            title=extras.getString("title");
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_unmanned_plane_course);
        // Runs before the listeners below so the dialog exists when they fire; it reads from, so
        // initVariables must already have run for the right text to be chosen.
        initCourseIntroduceDialog();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivStart = (ImageView) findViewById(R.id.iv_start_test);
        // from 0 gets a fixed title and leaves the test button as the layout defines it; any other
        // value shows the passed title and makes the button visible, opening TestPaperListActivity
        // with the same activityId.
        if(from==0){
            tvTitle.setText("无人机公益课");
        }else{
            tvTitle.setText(title);
            ivStart.setVisibility(View.VISIBLE);
            setOnClickSolveShake(ivStart, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", mActivityId);
                    startActivity(TestPaperListActivity.class, bundle);
                }
            });
        }

        gv = (GridView) findViewById(R.id.unmaned_plan_act_gv);
        ivPop = (ImageView) findViewById(R.id.unmaned_plan_act_iv_pop);
        ivPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseIntroduceDialog != null) {
                    courseIntroduceDialog.show();
                }
            }
        });
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseIntroduceDialog != null) {
                    courseIntroduceDialog.show();
                }
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open introduction dialog and only finishes the activity
                // when none is showing; there is no null check, which relies on
                // initCourseIntroduceDialog having run earlier in initView.
                if (courseIntroduceDialog.isShowing()) {
                    courseIntroduceDialog.dismiss();
                } else {
                    finish();
                }
            }
        });
    }

    public void initCourseIntroduceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null root, so the dialog view takes its layout from the builder's window
        // rather than a parent.
        inflaterView = inflater.inflate(R.layout.unmanplan_iem_dialog, null);
        ivClose = (ImageView) inflaterView.findViewById(R.id.iv_close);
        cache_dialog_cancel = (TextView) inflaterView.findViewById(R.id.cache_dialog_cancel);
        if(from==0){
            cache_dialog_cancel.setText(R.string.unman_plan);
        }else{
            cache_dialog_cancel.setText(course_introduce);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseIntroduceDialog.isShowing()) {
                    courseIntroduceDialog.dismiss();
                }
            }
        });
        builder.setView(inflaterView);
        courseIntroduceDialog = builder.create();
        Window dialogWindow = courseIntroduceDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the dialog to the top edge instead of the centre; lp.y then shifts it 162 pixels
        // down from there.
        dialogWindow.setGravity(Gravity.TOP);
        lp.y = 162;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Callbacks handed to the presenter in createPresenter: getActivityId exposes the id read from
     * the extras, and showLoadBar and disLoadBar map to the base class's progress indicator.
     */
    UnmannedPlaneCourseView unmannedPlaneCourseView = new UnmannedPlaneCourseView() {
        @Override
        public void onSuccess(UnmannedPlanCourse unmannedPlanCourse) {
            final List<UnmannedPlanCourse.ContentListBean> contentList = unmannedPlanCourse.getContentList();
            final String baseUrl = unmannedPlanCourse.getBaseUrl();
            // Each onSuccess builds a new adapter and item listener that replace any earlier ones,
            // so a repeated load refreshes the grid.
            planCourseAdapter = new UnmannedPlanCourseAdapter(contentList, R.layout.unman_plan_adapter, UnmannedPlaneCourseActicity.this,baseUrl);
            gv.setAdapter(planCourseAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UMEvent.event(UMConstant.event_unmanplan);
                    // position indexes contentList directly, which holds because the adapter was
                    // built from the same list.
                    UnmannedPlanCourse.ContentListBean contentListBean = contentList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",  contentListBean.getId()+"");
                    bundle.putInt("isFree",contentListBean.getIsFree());
                    bundle.putString("baseUrl",baseUrl);
                    // The address is plain concatenation: baseUrl "media/" and videoUrl "c1.mp4"
                    // give "media/c1.mp4"; baseUrl is also passed on alone, the numeric id becomes
                    // a string by joining with "", and from is fixed at 3.
                    bundle.putString("video", baseUrl + contentListBean.getVideoUrl());
                    bundle.putInt("from",3);
                    startActivity(ExoPlayerActivity.class, bundle);

                }
            });
        }

        @Override
        public int getActivityId() {
            return mActivityId;
        }

        @Override
        public void showLoadBar() {
            showProgress(true);
        }

        @Override
        public void disLoadBar() {
            hideProgress();
        }
    };

    @NonNull
    @Override
    public UnmannedPlaneCoursePersenter createPresenter() {
        return new UnmannedPlaneCoursePersenter(unmannedPlaneCourseView);
    }

    @Override
    protected void loadDataWithP() {
        // Delegates loading to the presenter; the grid is only filled once onSuccess of
        // unmannedPlaneCourseView is called.
        getPresenter().loadData();
    }
}
