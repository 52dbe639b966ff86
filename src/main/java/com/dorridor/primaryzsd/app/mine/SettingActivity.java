/*
 * Runs the settings screen: links to the about and feedback screens, a cache-size display, a
 * clear-cache confirmation and a logout confirmation. The cache size is computed on a background
 * thread and written to the view on the UI thread. Confirming the clear runs four cleanups in the
 * background, then hides the progress indicator and recomputes the size. TimerUtil is started in
 * onResume and stopped in onPause, and the period it hands back is posted as stayTime to the
 * settings stay statistic.
 */
package com.dorridor.primaryzsd.app.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.ActionBarHelper;
import com.dorridor.primaryzsd.lib.util.CacheUtil;
import com.dorridor.primaryzsd.lib.util.DataCleanManager;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.ThreadUtil;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

public class SettingActivity extends BaseActivity {
    private final static String TAG = SettingActivity.class.getSimpleName();

    private RelativeLayout aboutZsd; // 关于知识点
    private RelativeLayout adaviceBack; // 意见反馈

    private TextView mTvCacheSize;

    /**
     * Each dialog is kept together with its inflated content view, because the button listeners
     * are attached to that view rather than to the dialog.
     */
    private AlertDialog chcheDialog;
    private View inflaterView;
    private AlertDialog LogOutDialog;
    private View LogOutinflaterView;
    
    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TimerUtil hands the measured period to request. Its value goes into the stayTime field
        // of the posted body as it is.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int time) {
                String bodyJson = PostBodyUtil.getBodyEntity().put("stayTime",time)
                        .getJson();
                // Both the success and the error callbacks are empty, so a failed post has no
                // visible effect on the screen.
                HttpRequest.postBody(API.Statistics.STAY_SETTING, bodyJson, new HttpStringCallback() {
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
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.setting_activity);
        // The title is the Chinese word for "settings". The right-hand text and its listener are
        // both null, so no right-side action is set up.
        ActionBarHelper.setupBarWithRightString(this, "设置",
                null, null);

        aboutZsd = (RelativeLayout) findViewById(R.id.setting_aty_rly_about_knowledge);
        setOnClickSolveShake(aboutZsd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutMineActivity.class);
            }
        });

        adaviceBack = (RelativeLayout) findViewById(R.id.setting_aty_rly_adavice);
        setOnClickSolveShake(adaviceBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_adviece_back);
                startActivity(AdviceFeedbackActivity.class);
            }
        });

        mTvCacheSize = (TextView) findViewById(R.id.setting_act_tv_cache_size);
        // Computing the total cache size is done off the UI thread. Only the final setText is
        // posted back with runOnUiThread, because views may only be touched on the UI thread.
        ThreadUtil.executeSubCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String cacheSize = CacheUtil.getTotalCacheSize(SettingActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvCacheSize.setText(cacheSize);
                        }
                    });
                } catch (Exception e) {
                    // If the size cannot be computed, the stack trace is printed and the TextView
                    // keeps whatever text the layout gave it.
                    e.printStackTrace();
                }
            }
        });

        // Both dialogs must be built before the lines below, because inflaterView and
        // LogOutinflaterView are assigned only in these calls.
        initCacheDialog();
        initLogOutDialog();
        inflaterView.findViewById(R.id.cache_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only if the dialog is showing, so a repeated tap does nothing.
                if (chcheDialog.isShowing()) {
                    chcheDialog.dismiss();
                }
            }
        });
        inflaterView.findViewById(R.id.cache_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is closed before the progress indicator appears, so the two
                // are never on screen together.
                chcheDialog.dismiss();
                showProgress(false, "清理中...");
                ThreadUtil.executeSubCachedThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cleanups run one after another on the worker thread, and the UI
                        // update is posted only after the last one returns.
                        DataCleanManager.cleanInternalCache(SettingActivity.this);
                        DataCleanManager.cleanExternalCache(SettingActivity.this);
                        DataCleanManager.cleanDatabases(SettingActivity.this);
                        DataCleanManager.cleanImageCache();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                ToastUtil.showShortToast(R.string.complete_cache_clear);
                                try {
                                    // The size is recomputed after cleaning so the label shows
                                    // what is left. This call runs on the UI thread, unlike the
                                    // first computation.
                                    mTvCacheSize.setText(CacheUtil.getTotalCacheSize(SettingActivity.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });

        setOnClickSolveShake(findViewById(R.id.setting_aty_rly_clear_cache), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear-cache dialog is created once in initCacheDialog and only shown here,
                // so the same instance is reused on every tap.
                chcheDialog.show();
            }
        });

        setOnClickSolveShake(findViewById(R.id.setting_act_tv_exit_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogOutDialog.show();
            }
        });
        LogOutinflaterView.findViewById(R.id.logout_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogOutDialog.isShowing()) {
                    LogOutDialog.dismiss();
                }
            }
        });
        LogOutinflaterView.findViewById(R.id.logout_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener does not dismiss the logout dialog itself; it only calls
                // User.logout.
                User.logout();
            }
        });
    }

    private void initLogOutDialog() {
        // Both dialogs use the ConfirmDialog style and a custom layout instead of the builder's
        // own title and buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        LogOutinflaterView = LayoutInflater.from(this).inflate(R.layout.logout_dialog, null);
        builder.setView(LogOutinflaterView);
        LogOutDialog = builder.create();
    }

    private void initCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        inflaterView = LayoutInflater.from(this).inflate(R.layout.clear_cache_dialog, null);
        builder.setView(inflaterView);
        chcheDialog = builder.create();
    }
}
