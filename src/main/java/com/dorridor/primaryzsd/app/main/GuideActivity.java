/*
 * Shows a four-page image guide on first launch, then hands off to SplashActivity. The boolean
 * "guide" in the "guide_info" preferences decides which path initView takes. If the flag is set,
 * the activity goes straight to the splash screen and finishes. Otherwise it wires the enter
 * button and fills the foreground banner. Pressing the enter button sets the flag, so later
 * launches skip the guide.
 */
package com.dorridor.primaryzsd.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerUtil;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.splash.SplashActivity;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.SharePrefTool;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private static final String TAG = GuideActivity.class.getSimpleName();
    private BGABanner mBackgroundBanner;
    private BGABanner mForegroundBanner;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);

        mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);//背景banner
        mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);//进入banner


        // The flag defaults to false, so a fresh install with nothing stored sees the guide.
        boolean guide = SharePrefTool.getInstance("guide_info").getBoolean("guide", false);
        if (guide) {
            startActivity(SplashActivity.class);
            finish();
        }else{
            setListener();
            processLogic();
        }
    }

    private void setListener() {
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // The flag is written before leaving so the guide appears only once.
                SharePrefTool.getInstance("guide_info").putBoolean("guide", true);
                startActivity(new Intent(GuideActivity.this, SplashActivity.class));
                finish();
            }
        });
    }


    private void processLogic() {
        List<View>        views = new ArrayList<>();
        // These are the foreground pages in display order; the enter button belongs to this
        // banner.
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.boot_page01));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.boot_page02));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.boot_page03));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.boot_page04));

        mForegroundBanner.setData(views);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The background banner receives no pages here; only a white background is set on it.
        mBackgroundBanner.setBackgroundResource(R.color.colorWhite);
    }

    @Override
    protected void loadData() {

    }
}
