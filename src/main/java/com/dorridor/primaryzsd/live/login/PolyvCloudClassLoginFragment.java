package com.dorridor.primaryzsd.live.login;

import android.view.View;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.base.BaseFragment;

/**
 * 首页"直播"栏目; 直播 SDK 不在本工程中, 页面只显示直播课堂的提示
 */
public class PolyvCloudClassLoginFragment extends BaseFragment {
    public static final String TAG = PolyvCloudClassLoginFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_login;
    }

    // 静态页面, 没有控件要绑定, 也没有数据要加载
    @Override
    protected void initView(View view) {
    }

    @Override
    protected void loadData() {
    }
}
