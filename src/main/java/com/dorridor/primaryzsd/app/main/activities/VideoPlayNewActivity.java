/*
 * Plays a video from a URL passed directly in the "video" extra or, when that extra is empty, from
 * a URL got by reordering and Base64-decoding the query part of a scanned QR result and posting it
 * to the server. initVariables chooses the path. A direct URL is set up and started in initView,
 * while the server path starts playback in its asynchronous success callback. That callback uses
 * mVideoPlayer and mViewStart, which initView looks up. Pausing the page releases all players, and
 * the fullscreen button toggles the screen orientation.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.blankj.utilcode.utils.BarUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.bean.StringDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.jiecao.JCVideoPlayer;
import com.dorridor.primaryzsd.widgets.view.jiecao.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码式 播放视频的页面
 */
public class VideoPlayNewActivity extends BaseActivity {

    /**
     * Raw scanned text from the "url" extra. It is read only by requestPlayUrl.
     */
    private String mQrResult;
    /**
     * Direct video URL. When it is empty, the address is fetched from the server instead.
     */
    private String mVideo;
    private JCVideoPlayerStandard mVideoPlayer;
    private View mViewStart;
    private static final String TAG = VideoPlayNewActivity.class.getSimpleName();

    @Override
    protected void initVariables() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mQrResult = extras.getString("url");
            mVideo = extras.getString("video");
            // With no direct URL, a progress dialog is shown until the callback in requestPlayUrl
            // hides it.
            if (TextUtils.isEmpty(mVideo)) {
                showProgress(true);
                requestPlayUrl();
            }
        } else {
            showShortToast("二维码不正确");
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        BarUtils.hideStatusBar(this);
        requestFullScreen();
        setContentView(R.layout.activity_video_play);
        findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrientation();
            }
        });
        mViewStart = findViewById(R.id.start);
        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.video_player);
        //视频地址已通过参数传入时直接播放
        if (!TextUtils.isEmpty(mVideo)) {
            mVideoPlayer.setUp(mVideo, 0, "");
            // Simulates a tap on the player's start view, so playback begins without the user
            // pressing it.
            mViewStart.performClick();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the page leaves the foreground, so playback does not go on in
        // the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 二维码　得到url切割转码请求服务器
     */
    private void requestPlayUrl() {
        // Only the text after the first "?" is used, and it must be longer than 8 characters.
        // Otherwise the page closes with the "二维码不正确" toast.
        String[] r = mQrResult.split("\\?");
        if (r.length < 2 || r[1].length() <= 8) {
            finish();
            ToastUtil.showShortToast("二维码不正确");
        } else {
            String vUrl = r[1];
            String end = vUrl.substring(0, 8);
            //得到base64编码后的字符串 去掉末尾一个字符
            String content = vUrl.substring(8, vUrl.length() - 1);
            // The first 8 characters are moved to the end after the last character is dropped.
            // Example: query "ABCDEFGHwxyz1" gives end "ABCDEFGH", content "wxyz" and url
            // "wxyzABCDEFGH".
            String url = content + end;
            byte attUrl[];
            try {
                // Malformed Base64 throws IllegalArgumentException, which is handled the same way
                // as a bad QR code.
                attUrl = Base64.decode(url, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                finish();
                ToastUtil.showShortToast("二维码不正确");
                return;
            }
            // The decoded bytes become a string using the platform default charset.
            String video = new String(attUrl);
            LoLog.e("HHH", "END = " + end + " content = " + content + "  url = " + url + " video = " + video);
            Map<String, String> params = new HashMap<>();
            params.put("url", video);
            HttpRequest.postBody(API.KnowledgePoints.QR_CODE_WATCH_VIDEO, JsonUtil.object2Json(params), new HttpStringCallback() {
                @Override
                public void onSuccess(String result) {
                    hideProgress();
                    try {
                        // The parsed object is used as the playable URL. A JsonException or
                        // ServerException closes the page, while an AnotherOneLoginException is
                        // only logged and the page stays open.
                        StringDataBean bean = new StringDataBean(result);
                        mVideoPlayer.setUp(bean.getObject(), 0, "");
                        mViewStart.performClick();
                    } catch (JsonException e) {
                        finish();
                        e.printStackTrace();
                    } catch (AnotherOneLoginException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        finish();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    hideProgress();
                    // On a request error, the progress dialog is hidden and the page closes.
                    finish();
                }
            });
        }
    }

    /**
     * 切换屏幕方向
     */
    public void changeOrientation() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The choice is based on the current configuration, so each tap switches between portrait
        // and landscape, and setRequestedOrientation keeps the screen in the chosen orientation.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时转向竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //竖屏时转向横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
