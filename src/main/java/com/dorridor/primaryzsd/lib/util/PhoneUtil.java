/*
 * Screen helpers: width in pixels from the display metrics, and dp converted to pixels by
 * UnitConverter.dp2px.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;

public class PhoneUtil {

    /**
     * 屏幕宽度,像素
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPixel(float dp, Context context) {
        return UnitConverter.dp2px(context, dp);
    }
}
