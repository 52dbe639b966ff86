// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): formats a time.
package com.blankj.utilcode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** 毫秒时间戳 -> "yyyy-MM-dd HH:mm:ss" */
    public static String millis2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
