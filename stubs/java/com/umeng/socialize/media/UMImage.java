// Stand-in for UMeng share 6.x (not served by any registry here): an image resource to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int mResId;

    public UMImage(Context context, int imageId) {
        mResId = imageId;
    }
}
