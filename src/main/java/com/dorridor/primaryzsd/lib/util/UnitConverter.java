/*
 * Converts between dp and pixels using the display density of the given context.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnitConverter {
    private static final String TAG = UnitConverter.class.getSimpleName();

    public static int dp2px(Context context, float dpValue) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28.
        return (int) (dpValue * metric.density + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return (int) (pxValue / metric.density + 0.5f);
    }
}
