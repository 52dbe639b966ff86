/*
 * Shows the intro screen for one test. initView reads the id, name, time limit and question count
 * from the launching intent's extras. It shows the name and a line giving the question count and
 * the limit in minutes. The start button then opens StartTestActivity for that test and closes
 * this screen. initVariables and loadDataWithP are empty, so all the work happens in initView.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.p.TestPresenter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;

public class TestActivity extends MVPBaseActivity<TestPresenter> {

    private TextView tvStartTest;
    private int limitTime;
    private String id, name, questionCount;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            limitTime = bundle.getInt("limitTime");
            questionCount = bundle.getString("questionCount");

        }
        TextView testName = (TextView) findViewById(R.id.test_tv_test_name);
        testName.setText(name);
        TextView tvRule = (TextView) findViewById(R.id.test_tv_rule);
        // Without extras, the count shows as "null" and the limit as 0, because the fields keep
        // their defaults.
        tvRule.setText("本试卷共有" + questionCount + "道小题,限时" + limitTime + "分钟");
        findViewById(R.id.test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvStartTest = (TextView) findViewById(R.id.test_tv_start_test);
        // The start button gets a listener only when extras were present; otherwise tapping it
        // does nothing.
        if (bundle != null) {
            setOnClickSolveShake(tvStartTest, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putInt("limitTime", limitTime);
                    // The start time is the current epoch millisecond count as a decimal string,
                    // passed along with flag "2".
                    bundle.putString("starttime", System.currentTimeMillis() + "");
                    bundle.putString("flag", "2");
                    startActivity(StartTestActivity.class, bundle);
                    // Finishing here means that leaving the started test returns to the screen
                    // before this intro, not to it.
                    finish();
                }
            });
        }
    }

    @Override
    protected void loadDataWithP() {

    }

    @NonNull
    @Override
    public TestPresenter createPresenter() {
        return null;
    }
}
