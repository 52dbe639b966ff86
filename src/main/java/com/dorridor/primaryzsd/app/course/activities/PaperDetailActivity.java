/*
 * Shows one exam paper's title and two entries: one opens the paper's PDF and one the answers'
 * PDF, both in PaperAnalysisActivity. initVariables has to run before initView, since the title
 * and PDF URLs are read there. Each tap first sends a count request through statistics, then
 * starts the viewer with the URL, ztPaperId and type 1 or 2. onResume and onPause bracket a
 * TimerUtil period posted as stay time for this paper.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.NumberUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.MyTitleBar;

/**
 * 试卷
 * 包括试卷+答案
 */

public class PaperDetailActivity extends BaseActivity {

    private static final String TAG = PaperDetailActivity.class.getSimpleName();


    //HINT 1.类成员变量
    private String mAnswerPdf = "";
    private String mPaperPdf = "";
    private String mTitle = "";

    private int paper_id;


    //HINT 1.初始化数据
    @Override
    protected void initVariables() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key makes these null rather than the "" they start as, and that null is
            // passed on as the "pdf" extra.
            mAnswerPdf = extras.getString("answer_pdf");
            mPaperPdf = extras.getString("paper_pdf");
            paper_id = extras.getInt("paper_id");
            // The numeric "title" extra is turned into Chinese numerals by NumberUtil and prefixed
            // with 试卷; a missing key passes 0.
            mTitle = "试卷" + NumberUtil.num2Chinese(extras.getInt("title"));
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //时间统计
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //时间统计
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // stayTime and ztPaperId are posted to ZT_EXAMINATION, and both callbacks ignore
                // the outcome.
                String json = PostBodyUtil.getBodyEntity()
                        .put("stayTime", period)
                        .put("ztPaperId", paper_id)
                        .getJson();
                HttpRequest.postBody(API.Statistics.ZT_EXAMINATION, json, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    //HINT 2.View 初始化
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_paper_detail);

        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.my_title);
        titleBar.setTitle(mTitle);

        //进入试卷分析
        setOnClickSolveShake(findViewById(R.id.ll_paper_container), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //统计
                statistics(1);
                Bundle bundle = new Bundle();
                bundle.putString("pdf", mPaperPdf);
                bundle.putInt("ztPaperId", paper_id);
                // Type 1 selects the analysis title and statistic in the viewer; the answer entry
                // below sends 2.
                bundle.putInt("type", 1);//1:试卷分析;2:答案解析
                startActivity(PaperAnalysisActivity.class, bundle);
            }
        });

        //进入答案解析
        setOnClickSolveShake(findViewById(R.id.ll_answer_container), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //统计
                statistics(2);
                Bundle bundle = new Bundle();
                bundle.putString("pdf", mAnswerPdf);
                bundle.putInt("ztPaperId", paper_id);
                bundle.putInt("type", 2);//1:试卷分析;2:答案解析
                startActivity(PaperAnalysisActivity.class, bundle);
            }
        });
    }

    //统计
    private void statistics(int type) {
        // Counts an open with a GET to SAVE_ZTANA_COUNT + paper_id + "/" + type. For example,
        // paper 12 with type 2 appends "12/2". The response is ignored.
        HttpRequest.get(API.Statistics.SAVE_ZTANA_COUNT + paper_id + "/" + type, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
