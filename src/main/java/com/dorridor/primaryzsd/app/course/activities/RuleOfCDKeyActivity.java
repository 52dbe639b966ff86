/*
 * Shows the CD-key rules layout and nothing else; it reads no variables and loads no data.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.base.BaseActivity;

public class RuleOfCDKeyActivity extends BaseActivity {


    private static final String TAG = RuleOfCDKeyActivity.class.getSimpleName();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_rule_of_cdkey);
    }

    @Override
    protected void loadData() {

    }
}
