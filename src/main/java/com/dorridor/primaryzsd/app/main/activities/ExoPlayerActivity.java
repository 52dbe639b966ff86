/*
 * Plays one video in an ExoPlayer view. The address comes from the launch extras, from a
 * check-code request, or from decoding a scanned QR text and asking the server for it.
 * initVariables reads the extras and may start the QR request. initView builds the player and,
 * depending on the source value, asks for a check code, shows a mobile-data warning or prepares
 * the media at once. initVideoPath is the only method that prepares a source, and a static flag
 * remembers across screens that the mobile-data warning was accepted. onPause posts the time spent
 * on screen to a statistics address chosen by the source value.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.CheckVideo;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.bean.StringDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.AppUtil;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.receiver.NetworkReceiver;
import com.dorridor.primaryzsd.widgets.dialog.CheckoutDialog;
import com.dorridor.primaryzsd.widgets.dialog.WifiTipDialog;
import com.dorridor.primaryzsd.widgets.view.exoplayerview.SimpleExoPlayerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放视频的界面
 */
public class ExoPlayerActivity extends BaseActivity {

    /**
     * Source values held in mFrom. They pick the start flow in initView, decide whether the intro
     * clip is prepended, and serve as keys in urls. FROM_UNMANNED alone skips the intro and uses
     * the check-code flow, and UNKNOWN turns off the stay timer.
     */
    public static final int FROM_COURSE = 0,
            FROM_QRCODE = 1,
            UNKNOWN = 2,
            FROM_UNMANNED = 3,
            FROM_EXAMPLE = 4
            ;

    private static final String TAG = ExoPlayerActivity.class.getSimpleName();
    //标识来源 课程：0：二维码 ：1 未知 ：2
    private int mFrom = FROM_QRCODE;
    /**
     * Used only in the stay-time body: mCourseId for FROM_COURSE and mPaperQuestionId for
     * FROM_EXAMPLE, each 0 when its extra is absent.
     */
    private int mCourseId = 0, mPaperQuestionId = 0;
    /**
     * Created once in initExoPlayer and kept for the whole screen. initVideoPath swaps sources on
     * it, and onDestroy releases it.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * Shows mPlayer. setForceHide(true) is set while the intro clip plays and cleared when the
     * target video starts.
     */
    private SimpleExoPlayerView mExoPlayerView;

    /**
     * Playback position in milliseconds, saved when the player errors or the network drops and
     * used to seek back once a connection returns.
     */
    private long mCurrentPos;

    /**
     * Static, so it outlives this screen: once the user accepts mobile data, later screens in the
     * same process skip the warning.
     */
    private static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /**
     * Raw scanned text from the "url" extra; requestPlayUrl checks its host and decodes its query
     * part.
     */
    private String mQrResult;

    /**
     * Null until initVideoPath first prepares something, which is how startIfNeverPrepared tells
     * that nothing was ever started. Each rebuild releases the previous source first.
     */
    private MediaSource mVideoSource;
    /**
     * Address to play: from the "video" extra, from the QR request's response, or from baseUrl
     * joined with the checked video path.
     */
    private String mVideo;

    /**
     * Reads the launch extras into fields. Only three sources get a statistics address, so
     * FROM_UNMANNED and UNKNOWN have no entry and onPause posts nothing for them.
     */
    @Override
    protected void initVariables() {
        //设置进入该界面时停留的URL
        urls.put(FROM_COURSE, API.Statistics.STAY_CHAPTER_DETAIL);
        urls.put(FROM_QRCODE, API.Statistics.STAY_SCAN_VIDEO);
        urls.put(FROM_EXAMPLE, API.Statistics.STAY_TI_VIDEO);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to play, so the screen shows the bad-QR message and
        // closes.
        if (null != bundle) {

            mQrResult = bundle.getString("url");
            mVideo = bundle.getString("video");

            // The UNKNOWN default applies only when extras exist but lack "from"; with no extras
            // at all mFrom keeps FROM_QRCODE, though the screen finishes anyway.
            mFrom = bundle.getInt("from", UNKNOWN);
            mCourseId = bundle.getInt("courseId", 0);
            mPaperQuestionId = bundle.getInt("paperQuestionId", 0);
            id = bundle.getString("id");
            baseUrl = bundle.getString("baseUrl");
            // getInt without a default returns 0 for a missing key, and 0 is treated as free both
            // here and in the unmanned flow.
            isFree = bundle.getInt("isFree");
            LoLog.v("========", "=====" + mVideo);
            // A missing isFree key reads as 0. In that case, when no video was passed, the play
            // URL is fetched from the QR text; hideProgress runs in that request's callbacks, or
            // when the code is rejected.
            if (isFree != 1 && TextUtils.isEmpty(mVideo)) {
                showProgress(true);
                requestPlayUrl();
            }

        } else {
            showShortToast("二维码不正确");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TimerUtil.onPause below, so the stay timer runs only for known sources.
        if (mFrom != UNKNOWN) {
            TimerUtil.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without releasing, so the position survives; mPlayer is null until initExoPlayer
        // has run.
        if (null != mPlayer) {
            mPlayer.setPlayWhenReady(false);
        }

        if (mFrom != UNKNOWN) {
            // The spent value from TimerUtil goes into a body whose fields depend on the source.
            // FROM_UNMANNED gets an empty body that is never sent, because urls has no key for it.
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int spent) {
                    PostBodyUtil.Body body = PostBodyUtil.getBodyEntity();
                    if (mFrom == FROM_COURSE) {
                        body.put("courseId", mCourseId);
                        body.put("videoStay", spent);
                    } else if (mFrom == FROM_QRCODE) {
                        // statistcsVideoName is the decoded QR name set in requestPlayUrl, or
                        // empty if that request never reached decoding.
                        body.put("videoName", statistcsVideoName);
                        body.put("stayTime", spent);
                    } else if (mFrom == FROM_EXAMPLE) {
                        body.put("stayTime", spent);
                        body.put("paperQuestionId", mPaperQuestionId);
                    }
                    String url = urls.get(mFrom);
                    // Posts only when the source has a mapped address under the statistics base.
                    // Both callbacks ignore the result, so a failed post is simply dropped.
                    if (url != null && url.startsWith(API.STATISTICS_BASE_URL)) {
                        HttpRequest.postBody(url, body.getJson(), new HttpStringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                //do nothing
                            }

                            @Override
                            public void onError(Exception e) {
                                //do nothing
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Registered on the shared receiver singleton and removed in onDestroy, so network changes
        // reach mOnNetworkListener only while this screen exists.
        NetworkReceiver.getInstance().addOnNetworkListener(mOnNetworkListener);
        // Any exception from the bar tint is caught and logged, so it cannot stop the screen from
        // opening.
        try {
            //状态栏着色为黑色
            BarUtils.setColor(this, 0xff000000, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_play_exo);
        mExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_player);
        // Kept so the network listener can pause by clicking this control, and so isPlaying can
        // read its visibility.
        mPauseView = findViewById(R.id.exo_pause);

        // The player must exist before setPlayer and before any flow below calls initVideoPath.
        initExoPlayer();
        mExoPlayerView.setPlayer(mPlayer);

        // Unmanned videos may need a check code and play without the intro clip; every other
        // source goes through isFree().
        if (mFrom == FROM_UNMANNED) {


            // The warning appears only on a mobile connection before any acceptance. With no
            // connection at all, neither inner branch runs and nothing is prepared, so playback
            // waits for the network listener.
            if (!WIFI_TIP_DIALOG_SHOWED && !NetworkUtils.isWifiConnected()) {
                if (!NetworkUtils.isWifiConnected() && NetworkUtils.isConnected()) {
                    final WifiTipDialog dialog = new WifiTipDialog(this, R.style.ConfirmDialog);
                    dialog.show();

                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            // isFree 0, which includes a missing extra, plays mVideo as passed;
                            // any other value asks for a check code first.
                            if (isFree == 0) {
                                initVideoPath(mVideo);
                                mPlayer.setPlayWhenReady(true);
                            } else {
                                final CheckoutDialog checkoutDialog = new CheckoutDialog(ExoPlayerActivity.this, R.style.ConfirmDialog);
                                checkoutDialog.show();
                                final EditText et = (EditText) checkoutDialog.findViewById(R.id.et);
                                checkoutDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty code is refused locally, without sending a
                                        // request.
                                        if (TextUtils.isEmpty(et.getText().toString())) {
                                            ToastUtil.showShortToast("请输入校验码");
                                        } else {
                                            // The check address is check_video followed by id, a
                                            // slash and the typed code.
                                            HttpRequest.get(API.Course.check_video + id + "/" + et.getText().toString(), null, new HttpStringCallback() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    try {
                                                        ObjectDataBean<CheckVideo> bean = new ObjectDataBean<>(result, CheckVideo.class);
                                                        // 905 means a wrong code and keeps the dialog open
                                                        // for another try. 200 closes it and plays baseUrl
                                                        // joined with the returned path. Any other code, a
                                                        // parse failure or a network error leaves the dialog
                                                        // open with no message.
                                                        if (bean.getCode() == 905) {
                                                            ToastUtil.showShortToast("校验码错误");
                                                        } else if (bean.getCode() == 200) {
                                                            checkoutDialog.dismiss();
                                                            mVideo = baseUrl + bean.getObject().getVideoUrl();
                                                            initVideoPath(mVideo);
                                                            mPlayer.setPlayWhenReady(true);
                                                        }
                                                    } catch (JsonException e) {
                                                        e.printStackTrace();
                                                    } catch (AnotherOneLoginException e) {
                                                        e.printStackTrace();
                                                    } catch (ServerException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {

                                                }
                                            });
                                        }
                                    }
                                });
                                checkoutDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Declining to enter a code closes the screen, since there
                                        // is nothing to play without one.
                                        checkoutDialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                            // Set on confirm, so the flag records that mobile data was accepted,
                            // whichever of the free or code paths runs next.
                            WIFI_TIP_DIALOG_SHOWED = true;
                        }
                    });

                    dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refusing mobile data closes the screen without preparing anything.
                            dialog.dismiss();
                            finish();
                        }
                    });

                }
            } else {
                // Reached on wifi or after an earlier acceptance, so the free or code flow starts
                // without a warning.
                if (isFree == 0) {
                    initVideoPath(mVideo);
                    mPlayer.setPlayWhenReady(true);
                } else {
                    // The same check-code flow as in the warning's confirm handler, run at once
                    // because no warning is needed.
                    final CheckoutDialog checkoutDialog = new CheckoutDialog(ExoPlayerActivity.this, R.style.ConfirmDialog);
                    checkoutDialog.show();
                    final EditText et = (EditText) checkoutDialog.findViewById(R.id.et);
                    checkoutDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(et.getText().toString())) {
                                ToastUtil.showShortToast("请输入校验码");
                            } else {
                                HttpRequest.get(API.Course.check_video + id + "/" + et.getText().toString(), null, new HttpStringCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            ObjectDataBean<CheckVideo> bean = new ObjectDataBean<>(result, CheckVideo.class);
                                            if (bean.getCode() == 905) {
                                                ToastUtil.showShortToast("校验码错误");
                                            } else if (bean.getCode() == 200) {
                                                checkoutDialog.dismiss();
                                                mVideo = baseUrl + bean.getObject().getVideoUrl();
                                                initVideoPath(mVideo);
                                                mPlayer.setPlayWhenReady(true);
                                            }
                                        } catch (JsonException e) {
                                            e.printStackTrace();
                                        } catch (AnotherOneLoginException e) {
                                            e.printStackTrace();
                                        } catch (ServerException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                            }
                        }
                    });

                    checkoutDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkoutDialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        } else {
            // If mVideo is still empty, as when a QR scan is waiting for its request, isFree()
            // does nothing and the request's callback starts playback instead.
            isFree();

        }

    }

    /**
     * Starts mVideo when it is non-empty, showing the mobile-data warning on first non-wifi use;
     * an empty mVideo does nothing. Also called from startIfNeverPrepared once a connection
     * appears.
     */
    public void isFree() {
        if (!TextUtils.isEmpty(mVideo)) {
            // With no connection at all nothing starts here; the network listener handles that
            // case.
            if (!WIFI_TIP_DIALOG_SHOWED && !NetworkUtils.isWifiConnected()) {
                if (!NetworkUtils.isWifiConnected() && NetworkUtils.isConnected()) {
                    final WifiTipDialog dialog = new WifiTipDialog(this, R.style.ConfirmDialog);
                    dialog.show();

                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            initVideoPath(mVideo);
                            mPlayer.setPlayWhenReady(true);
                            // Set once the user confirms, so later screens and network switches
                            // skip the warning.
                            WIFI_TIP_DIALOG_SHOWED = true;
                        }
                    });
                    dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            } else {
                initVideoPath(mVideo);
                mPlayer.setPlayWhenReady(true);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initExoPlayer() {
        // 创建默认的带宽测量实例
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // 创建视频能力
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // 创建一个默认的跟踪选择器
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // 创建播放实例
        mPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // The listener switches the controls between the intro and the target and reports errors
        // for every source later prepared on this player.
        mPlayer.addListener(mEventListener);
    }

    /**
     * 初始化播放数据
     */
    private void initVideoPath(String url) {
        // An empty address only shows a toast; the player keeps whatever source it had before.
        if (TextUtils.isEmpty(url)) {
            showShortToast("播放地址错误");
        } else {
            // The old source is released before a new one is built, so each call leaves exactly
            // one live source.
            if (null != mVideoSource) {
                mVideoSource.releaseSource();
            }
            // A fresh bandwidth meter for the data source, separate from the one built in
            // initExoPlayer.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();


            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "primaryZsd"), bandwidthMeter);

            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Fills the view and crops the edges instead of letterboxing.
            mPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            MediaSource targetSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);
            MediaSource localSource = new ExtractorMediaSource(Uri.parse("file:///android_asset/video_header.mp4"), dataSourceFactory, extractorsFactory, null, null);
            // Unmanned videos play alone as a single period. Other sources get two periods, intro
            // at 0 and target at 1, which onPositionDiscontinuity relies on.
            if (mFrom == FROM_UNMANNED) {
                mVideoSource = targetSource;
            } else {
                // The controls are hidden from the start because playback begins on the intro
                // clip.
                mExoPlayerView.setForceHide(true);
                mVideoSource = new ConcatenatingMediaSource(localSource, targetSource);
            }
            // Preparing replaces any source the player held; playback starts only when a caller
            // sets playWhenReady.
            mPlayer.prepare(mVideoSource);
        }
    }

    /**
     * 播放器监听
     */
    private ExoPlayer.EventListener mEventListener = new ExoPlayer.EventListener() {

        private int discontinuityRecord = 0;

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            LoLog.i(TAG, "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            LoLog.i(TAG, "onTracksChanged,当前播放的视频段:" + mPlayer.getCurrentPeriodIndex());
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LoLog.i(TAG, "onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LoLog.i(TAG, "onPlayerStateChanged" + playWhenReady + "  " + playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            error.printStackTrace();
            // Marks the source as invalid and keeps the position, so a later reconnect can seek
            // back to it.
            mSourceState = INVALIDATE_SOURCE;
            mCurrentPos = mPlayer.getCurrentPosition();
            //无网络
            if (!NetworkUtils.isConnected()) {

                showShortToast(R.string.no_network);
            } else {
                showShortToast("未查到相关数据");
            }

        }

        @Override
        public void onPositionDiscontinuity() {
            LoLog.i(TAG, "onPositionDiscontinuity,当前播放的视频段:" + mPlayer.getCurrentPeriodIndex());
            // With the intro and target concatenated, index 0 hides the controls and index 1 shows
            // them. For example, when the intro ends the index becomes 1, 1 % 2 != 0, and the
            // controls return. Unmanned sources leave the controls alone.
            if (mFrom != FROM_UNMANNED && mPlayer.getCurrentPeriodIndex() % 2 == 0) {
                mExoPlayerView.setForceHide(true);
            } else if (mFrom != FROM_UNMANNED && mPlayer.getCurrentPeriodIndex() % 2 != 0) {
                mExoPlayerView.setForceHide(false);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LoLog.i(TAG, "onPlaybackParametersChanged:" + playbackParameters.speed);
        }
    };

    /**
     * 网络状态监听
     */
    private NetworkReceiver.OnNetworkListener mOnNetworkListener = new NetworkReceiver.OnNetworkListener() {

        @Override
        public void onDisconnect() {
            // Saves the position and presses the pause control, so playback stops the same way as
            // with a user tap.
            mCurrentPos = mPlayer.getCurrentPosition();
            mPauseView.performClick();
        }

        @Override
        public void onConnected() {
            // Only wifi resumes here; mobile data is handled by onMobileConnected.
            if (NetworkUtils.isWifiConnected()) {   //wifi状态下继续播放
                // The window index is read before initVideoPath rebuilds the source, so the seek
                // returns to the intro or target that was playing, at the saved position.
                int window = mPlayer.getCurrentWindowIndex();
                initVideoPath(mVideo);
                mPlayer.seekTo(window, mCurrentPos);
                // Resumes only while the app is in the foreground; otherwise the source stays
                // prepared but paused.
                if (!AppUtil.isBackground(ExoPlayerActivity.this)) {
                    mPlayer.setPlayWhenReady(true);
                }
            }
        }

        @Override
        public void onMobileConnected() {
            // The first mobile connection asks for consent, and once it is accepted later switches
            // skip the dialog.
            if (!WIFI_TIP_DIALOG_SHOWED) {
                final WifiTipDialog dialog = new WifiTipDialog(ExoPlayerActivity.this, R.style.ConfirmDialog);
                dialog.show();
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // This resumes on mobile data after confirmation without rebuilding an
                        // existing source; a never-prepared one is started. Once the flag is set,
                        // no dialog appears and only a never-prepared source is started here.
                        mPlayer.setPlayWhenReady(true);
                        mPlayer.seekTo(mCurrentPos);
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startIfNeverPrepared();
                    }
                });
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing mobile data closes the screen.
                        dialog.dismiss();
                        finish();
                    }
                });
            } else {
                startIfNeverPrepared();
            }
        }
    };

    /**
     * Starts a source that was never prepared (the screen opened with no network) the way the
     * screen's start does; an unmanned video that needs a check code is not started here.
     */
    private void startIfNeverPrepared() {
        // Example: an unmanned video with isFree 1 fails the second test and keeps waiting for its
        // code dialog, while a course video passes whatever its isFree and isFree() plays mVideo.
        if (null == mVideoSource && (mFrom != FROM_UNMANNED || isFree == 0)) {
            isFree();
        }
    }

    /**
     * Nothing is loaded here; addresses come from the extras, the check-code request and
     * requestPlayUrl.
     */
    @Override
    protected void loadData() {


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed first so the receiver singleton stops calling into a destroyed screen.
        NetworkReceiver.getInstance().removeOnNetworkListener(mOnNetworkListener);
        if (null != mPlayer) {
            // Frees the player's resources; the source is released separately below.
            mPlayer.release();
        }

        try {
            //可能出现空指针异常
            mVideoSource.releaseSource();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the scanned text by host, decodes its query into a video name and asks the server for
     * the playable address. Each rejected code hides the progress shown by initVariables and
     * closes the screen.
     */
    private void requestPlayUrl() {
        // Only text containing one of these fixed hosts is accepted; anything else counts as a bad
        // code.
        if ((mQrResult.contains("http://video-host.example")
                || mQrResult.contains("http://video-host.example:8721/api")
                || mQrResult.contains("http://203.0.113.10:8721/api")
                || mQrResult.contains("http://203.0.113.20:8080/api"))) {

            // Splitting on ? separates the address from the encoded part. Without a ? there is
            // only one element and the code is rejected.
            String[] r = mQrResult.split("\\?");
            if (r.length < 2) {
                hideProgress();
                finish();
                ToastUtil.showShortToast("二维码不正确");
            } else {

                // Only the text between the first ? and the next ? (or the end) is decoded.
                String vUrl = r[1];

                //前8位移到末尾并去掉最后一位后进行Base64解码
                String end = vUrl.substring(0, 8);

                // Example: a 20-character vUrl gives end = characters 0 to 7 and content =
                // characters 8 to 18, dropping character 19; url is content followed by end, 19
                // characters long.
                String content = vUrl.substring(8, vUrl.length() - 1);
                String url = content + end;
                // Base64.decode throws IllegalArgumentException on malformed input, which rejects
                // the code like a missing query part. The bytes become a String in the platform
                // default charset.
                byte[] srcByte;
                try {
                    srcByte = Base64.decode(url, Base64.NO_WRAP);
                } catch (IllegalArgumentException e) {
                    hideProgress();
                    finish();
                    ToastUtil.showShortToast("二维码不正确");
                    return;
                }
                String video = new String(srcByte);
                LoLog.e("HHH", "END = " + end + " content = " + content + "  url = " + url + " video = " + video);

                // Kept for the stay-time body that onPause posts for FROM_QRCODE.
                statistcsVideoName = video;

                Map<String, String> params = new HashMap<>();
                params.put("url", video);
                // The server maps the decoded name to the address to play, returned as the
                // response object.
                HttpRequest.postBody(API.KnowledgePoints.QR_CODE_WATCH_VIDEO, JsonUtil.object2Json(params), new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {

                        // Progress is hidden before parsing, so every outcome below leaves it
                        // hidden.
                        hideProgress();
                        try {
                            StringDataBean bean = new StringDataBean(result);
                            mVideo = bean.getObject();

                            // The same warning rule as isFree, applied once the address has
                            // arrived.
                            if (!WIFI_TIP_DIALOG_SHOWED && !NetworkUtils.isWifiConnected()) {
                                if (!NetworkUtils.isWifiConnected() && NetworkUtils.isConnected()) {
                                    final WifiTipDialog dialog = new WifiTipDialog(ExoPlayerActivity.this, R.style.ConfirmDialog);
                                    dialog.show();

                                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            initVideoPath(mVideo);
                                            mPlayer.setPlayWhenReady(true);
                                            WIFI_TIP_DIALOG_SHOWED = true;
                                        }
                                    });

                                    dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                LoLog.i("要播放的视频的Url:" + mVideo);
                                //在主线程中初始化播放
                                mExoPlayerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initVideoPath(mVideo);
                                        mPlayer.setPlayWhenReady(true);
                                    }
                                });
                            }

                        } catch (JsonException e) {
                            // An unparseable response closes the screen.
                            finish();
                            e.printStackTrace();
                        } catch (AnotherOneLoginException e) {
                            // AnotherOneLoginException is only logged, and the screen stays open.
                            e.printStackTrace();
                        } catch (ServerException e) {
                            // Server code 924 keeps the screen open; any other server code closes
                            // it.
                            if (e.getCode() != 924) {
                                finish();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A network failure hides the progress and closes the screen.
                        hideProgress();
                        finish();
                    }
                });
            }
        } else {
            hideProgress();
            finish();
            ToastUtil.showShortToast("二维码不正确");
        }
    }

    /**
     * Values for mSourceState, which starts as INVALIDATE_SOURCE and is set to it again by
     * onPlayerError.
     */
    private static final int INVALIDATE_SOURCE = 1;
    private static final int VALIDATE_SOURCE = 2;

    private int mSourceState = INVALIDATE_SOURCE;

    // 播放源地址-统计
    private String statistcsVideoName = "";
    /**
     * 0 marks a free video; in the unmanned flow any other value requires a check code.
     */
    private int isFree;
    /**
     * Video id placed in the check-code address.
     */
    private String id;
    private View mPauseView;
    /**
     * Prefix joined with the checked video path to form mVideo.
     */
    private String baseUrl;
    /**
     * Statistics addresses keyed by source value, filled in initVariables and read in onPause.
     */
    private Map<Integer, String> urls = new HashMap<>();

    /**
     * Flips between portrait and landscape based on the current configuration; any orientation
     * that is not landscape, including undefined, switches to landscape.
     */
    public void changeOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Treats a visible pause control as playing, and returns false before initView has found the
     * view.
     */
    private boolean isPlaying() {
        return null != mPauseView && mPauseView.getVisibility() == View.VISIBLE;
    }
}
