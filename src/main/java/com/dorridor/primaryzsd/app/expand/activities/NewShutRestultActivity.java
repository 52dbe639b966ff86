/*
 * Shows the result of a finished pass test. It loads the pass's questions through the presenter by
 * passId, fills the answer grid, counts matching answers and shows the total score from the
 * server. Values from the launching screen's extras are kept in fields and forwarded on every
 * exit. The report link opens the pass report. The answer link reopens the test screen with isOver
 * set to 1. Both back paths close any open test screen and reopen the pass list screen, carrying
 * the score with them. allScore stays 0 until onSuccess runs, so leaving before the load finishes
 * forwards 0.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.app.expand.adapter.NewShutResultAnswerAdapter;
import com.dorridor.primaryzsd.app.expand.entities.PassListBean;
import com.dorridor.primaryzsd.app.expand.p.NewShutRestultPresenter;
import com.dorridor.primaryzsd.app.expand.v.NewShutResultView;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewShutRestultActivity extends MVPBaseActivity<NewShutRestultPresenter> {

    private TextView tv_score;
    private ImageView ivBack;
    private TextView tv_report;
    private TextView tv_right;
    private GridView gv;
    private TextView tv_answer;
    /**
     * Pass whose result is shown. It is sent to the presenter as a string and put into the bundle
     * of every screen this one opens.
     */
    private int passId;
    private int type;
    private String topicListId;
    private String flag;
    private String name;
    private int limit;
    /**
     * Received value that decides whether the answer link also closes this screen. Only 0 finishes
     * it; any other value leaves this screen open beneath the test screen.
     */
    private int isOver;
    private NewShutResultAnswerAdapter expandAnswerAdapter;
    /**
     * Total score from the last onSuccess, forwarded when navigating away; 0 before any load
     * completes.
     */
    private int allScore;
    private PassListBean.PassInfoBean passInfoBean;
    private int finalUserMaxPass;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shut_restult);
        // Without extras every field keeps its default of 0 or null, so passId 0 is what gets
        // loaded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            passId = extras.getInt("passId");
            isOver = extras.getInt("isOver");
            type = extras.getInt("type");
            name = extras.getString("name");
            flag = extras.getString("flag");
            limit = extras.getInt("limit");
            finalUserMaxPass = extras.getInt("finalUserMaxPass");
            passInfoBean = (PassListBean.PassInfoBean) extras.getSerializable("passInfoBean");
        }
        tv_score = (TextView) findViewById(R.id.tv_score);
        ivBack = (ImageView) findViewById(R.id.choose_test_iv_back);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putInt("passId",passId);
                startActivity(ShutReportActivity.class,bundle);
            }
        });
        setOnClickSolveShake(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(passId);
                // Finishing the test screen is posted to the view's queue, so it runs after this
                // click handler returns. That screen is looked up by its class name in
                // sActivities, and a null result means none is open.
                ivBack.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity baseActivity = PrimaryZSDApplication.sActivities.get(NewShutTestActivity.class.getName());
                        if (baseActivity != null) {
                            baseActivity.finish();
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("passId", passId);
                bundle.putInt("allScore", allScore);
                bundle.putInt("finalUserMaxPass", finalUserMaxPass);
                startActivity(NewShutActivity.class, bundle);
                finish();
            }
        });
        tv_right = (TextView) findViewById(R.id.tv_right);
        gv = (GridView) findViewById(R.id.gv);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        // The adapter starts with no data; onSuccess fills it.
        expandAnswerAdapter = new NewShutResultAnswerAdapter(null, R.layout.expand_answer_item, this);
        gv.setAdapter(expandAnswerAdapter);
        setOnClickSolveShake(tv_answer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", flag);
                // isOver is fixed to 1 here, whatever value this screen itself received.
                bundle.putInt("isOver", 1);
                bundle.putInt("type", type);
                bundle.putInt("passId", passId);
                bundle.putString("name", name);
                bundle.putInt("limit", limit);
                bundle.putInt("allScore", allScore);
                bundle.putInt("finalUserMaxPass", finalUserMaxPass);
                startActivity(NewShutTestActivity.class, bundle);
                if (isOver == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never just pops this screen. It repeats the back icon's
        // steps except for the EventBus post of passId.
        ivBack.post(new Runnable() {
            @Override
            public void run() {

                BaseActivity baseActivity = PrimaryZSDApplication.sActivities.get(NewShutTestActivity.class.getName());
                if (baseActivity != null) {
                    baseActivity.finish();
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("passId", passId);
        bundle.putInt("allScore", allScore);
        bundle.putInt("finalUserMaxPass", finalUserMaxPass);
        startActivity(NewShutActivity.class, bundle);
        finish();
    }

    @NonNull
    @Override
    public NewShutRestultPresenter createPresenter() {
        return new NewShutRestultPresenter(newShutResultView);
    }

    @Override
    protected void loadDataWithP() {
        showProgress(true);
        getPresenter().loadData(passId + "");
    }

    NewShutResultView newShutResultView = new NewShutResultView() {

        @Override
        public void submitAnswerSuccess() {

        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void netWork() {

        }

        @Override
        public void onSuccess(NewShutTestTopic newShutTestTopic) {
            hideProgress();
            List<NewShutTestTopic.TiBean> data = newShutTestTopic.getTi();
            expandAnswerAdapter.update(data);
            int j = 0;
            // Counts questions whose correct answer equals the user's answer. E.g. 10 questions
            // with 7 matches give "共10道题,答对7道题"; a null list counts as 0 questions.
            if (data != null && data.size() != 0) {
                for (int i = 0; i < data.size(); i++) {
                    NewShutTestTopic.TiBean dataBean = data.get(i);
                    if (dataBean.getAnswer().equals(dataBean.getUserAnswer())) {
                        j++;
                    }
                }
            }
            // The displayed score is the server's allscore, not derived from the matches counted
            // above, and it is also written into passInfoBean as a string.
            allScore = newShutTestTopic.getAllscore();

            tv_score.setText(allScore + "");
            passInfoBean.setAllscore(allScore+"");
            tv_right.setText("共" + (data == null ? 0 : data.size()) + "道题,答对" + j + "道题");
        }

        @Override
        public void onBaseUrl(String url) {

        }
    };
}
