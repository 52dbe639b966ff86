// Stand-in for PhotoPicker 0.9 (not served by any registry here): whether an image may still be loaded for a context.
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;

public class AndroidLifecycleUtils {

    /** 所属 Activity 已结束或销毁时不再加载图片 */
    public static boolean canLoadImage(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
