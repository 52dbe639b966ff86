/*
 * Shows a test's name and its rule line, built from intent extras. The start button opens
 * StartTestExpandActivity with the id, the time limit, the start time and flag "2", then closes
 * this screen.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.base.BaseActivity;

public class ExpandTestActivity extends BaseActivity {

    private String name;
    private String id;
    private TextView tvStartTest;
    private String count;
    private int limitTime;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_expand_test);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, the fields keep their defaults, so the rule line shows "null" for count
        // and 0 for limitTime.
        if (bundle != null) {
            name = bundle.getString("name");
            count = bundle.getString("count");
            id = bundle.getString("id");
            limitTime = bundle.getInt("limitTime");
        }

        TextView testName = (TextView) findViewById(R.id.test_tv_test_name);
        testName.setText(name);
        TextView tvRule = (TextView) findViewById(R.id.test_tv_rule);
        tvStartTest = (TextView) findViewById(R.id.test_tv_start_test);

        findViewById(R.id.test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRule.setText("本试卷共有" + count + "道小题,限时" + limitTime + "分钟");
        if (bundle != null) {
            // The start button is wired only when extras were present. Otherwise tapping it does
            // nothing.
            setOnClickSolveShake(tvStartTest, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putInt("limitTime", limitTime);
                    // The start time is passed as a string of milliseconds since the epoch.
                    bundle.putString("starttime", System.currentTimeMillis() + "");
                    bundle.putString("flag", "2"); //拓展训练
                    startActivity(StartTestExpandActivity.class, bundle);
                    // Finishing here means leaving the test skips this screen.
                    finish();
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }
}
