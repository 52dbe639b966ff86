/*
 * Plays one URL with a MediaPlayer rendered into a TextureView added by the constructor, and
 * reports each state change to the subclass through onStateChanged. setUp releases any player and
 * stores the URL; onClickStart then prepares asynchronously, pauses or resumes. A static reference
 * to the player that last started preparing lets prepare release it first, so starting one player
 * stops another. The Surface may appear before or after the MediaPlayer is created, so both
 * prepare and onSurfaceTextureAvailable attach it.
 */
package com.dorridor.primaryzsd.widgets.view.jiecao;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * 视频播放器: MediaPlayer播放到TextureView上; 同一时间只有一个播放器在播放
 */
public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;
    protected static final int STATE_COMPLETE = 4;
    protected static final int STATE_ERROR = 5;

    /**
     * Set in prepare and cleared in release only when it still points at this player.
     */
    private static JCVideoPlayer sCurrentPlayer;

    /**
     * Starts at STATE_NORMAL without calling onStateChanged; the first callback comes from setUp
     * or a click.
     */
    private int mState = STATE_NORMAL;
    private String mUrl;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 释放正在播放的播放器
     */
    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.release();
        }
    }

    /**
     * @param screen  0: 普通播放
     * @param objects 子类使用的附加信息
     */
    public void setUp(String url, int screen, Object... objects) {
        // Runs setState, so the subclass's views must exist before setUp is called.
        release();
        mUrl = url;
    }

    protected abstract void onStateChanged(int state);

    /**
     * 开始, 暂停或继续播放
     */
    protected void onClickStart() {
        // Taps while preparing are ignored; from STATE_NORMAL, STATE_COMPLETE or STATE_ERROR a new
        // MediaPlayer is prepared.
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSE);
        } else if (mState == STATE_PAUSE) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mState != STATE_PREPARING) {
            prepare();
        }
    }

    private void prepare() {
        // When this is the current player, this releases its old MediaPlayer and sets STATE_NORMAL
        // before the new one is built.
        releaseAllVideos();
        sCurrentPlayer = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        setState(STATE_PREPARING);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            // Asynchronous: onPrepared starts playback later, and failures arrive through onError.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (sCurrentPlayer == this) {
            sCurrentPlayer = null;
        }
        setState(STATE_NORMAL);
    }

    private void setState(int state) {
        mState = state;
        onStateChanged(state);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released so it never draws into a released
        // surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        // true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
