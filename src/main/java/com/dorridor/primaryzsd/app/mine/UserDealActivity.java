/*
 * Shows the user agreement screen from a fixed layout; its only behavior is the back arrow, which
 * closes the screen.
 */
package com.dorridor.primaryzsd.app.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.base.BaseActivity;

/**
 * 用户协议, 由关于页打开
 */
public class UserDealActivity extends BaseActivity {

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_deal);
        // Runs after setContentView because findViewById returns null until the layout is
        // inflated.
        setOnClickSolveShake(findViewById(R.id.iv_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
