/*
 * Lets the user enter a live channel number and asks the live service whether the current user may
 * watch it. The enter button ignores fast repeat taps. login builds the restriction request from
 * the user id and channel and runs it on the IO scheduler. Both the result and the error handler
 * pass a message to showTip, which moves to the UI thread to set the tip text.
 */
package com.dorridor.primaryzsd.live.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.easefun.polyv.cloudclass.model.PolyvLiveRestrictVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * 首页"直播"栏目: 输入频道号登录直播课堂, 先向直播服务查询当前用户在该频道的观看限制
 */
public class PolyvCloudClassLoginFragment extends BaseFragment {
    public static final String TAG = PolyvCloudClassLoginFragment.class.getSimpleName();

    private EditText mEtChannel;
    private TextView mTvTip;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_login;
    }

    @Override
    protected void initView(View view) {
        mEtChannel = findViewById(R.id.papers_et_channel);
        mTvTip = findViewById(R.id.papers_tv_tip);
        setOnClickSolveShake(findViewById(R.id.papers_btn_enter), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops surrounding spaces; an empty field is still sent as an empty channel
                // id.
                login(mEtChannel.getText().toString().trim());
            }
        });
    }

    private void login(final String channelId) {
        // No observeOn is set, so both consumers run on an IO thread, which is why showTip posts
        // back to the UI thread.
        PolyvApiManager.getPolyvLiveJsonApi()
                .getRestrictJson(String.valueOf(User.getInstance().getId()), channelId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PolyvLiveRestrictVO>() {
                    @Override
                    public void accept(PolyvLiveRestrictVO restrict) {
                        showTip(restrict.isCanWatch() ? "可以观看频道" + channelId + "的直播" : "你不能观看频道" + channelId + "的直播");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A 404 from the service is shown as a channel that does not exist, and
                        // any other error shows its message.
                        showTip(e instanceof HttpException && ((HttpException) e).code() == 404
                                ? "频道" + channelId + "不存在" : "查询频道" + channelId + "失败: " + e.getMessage());
                    }
                });
    }

    private void showTip(final String tip) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTip.setText(tip);
            }
        });
    }

    /**
     * Nothing is loaded up front; the request starts only when the button is tapped.
     */
    @Override
    protected void loadData() {
    }
}
