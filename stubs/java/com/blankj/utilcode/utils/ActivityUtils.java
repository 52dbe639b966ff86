// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): the activity in front.
package com.blankj.utilcode.utils;

import android.app.Activity;

public class ActivityUtils {

    /** 最近一个进入前台且未销毁的 Activity, 没有时为 null */
    public static Activity getTopActivity() {
        return Utils.sActivities.isEmpty() ? null : Utils.sActivities.getLast();
    }
}
