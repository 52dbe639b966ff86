// Stand-in for UMeng share 6.x (not served by any registry here): open() shows the share board (a dialog listing the display
// list) whose choice goes to the ShareBoardlistener; share() calls onStart, then hands the link as text to the
// platform's app. When that app is not on the device (always so under the host), it calls onError with a Throwable
// saying so; otherwise UMShareAPI reports the app's result.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = {};
    private ShareBoardlistener mBoardListener;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getAppPackage())
                .putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle()).putExtra(Intent.EXTRA_TEXT, mWeb.toText());
        if (send.resolveActivity(mActivity.getPackageManager()) != null) {
            UMShareAPI.get(mActivity).setPending(platform, listener);
            mActivity.startActivityForResult(send, UMShareAPI.REQUEST_SHARE);
        } else if (listener != null) {
            final Throwable t = new Throwable("本机没有安装" + platform.toSnsPlatform().mShowWord + ", 无法分享");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, t);
                }
            });
        }
    }

    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(mActivity).setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mBoardListener != null) {
                            mBoardListener.onclick(mDisplayList[which].toSnsPlatform(), mDisplayList[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
