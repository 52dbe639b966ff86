// Stand-in for UMeng share 6.x (not served by any registry here): hands the result of a started share back to its listener
// (RESULT_OK: onResult, otherwise onCancel); the host activity forwards onActivityResult here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_SHARE = 10103;
    private static UMShareAPI sInstance;
    private SHARE_MEDIA mPendingPlatform;
    private UMShareListener mPendingListener;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    void setPending(SHARE_MEDIA platform, UMShareListener listener) {
        mPendingPlatform = platform;
        mPendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || mPendingListener == null) {
            return;
        }
        UMShareListener listener = mPendingListener;
        mPendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(mPendingPlatform);
        } else {
            listener.onCancel(mPendingPlatform);
        }
    }
}
