/*
 * Sets a click listener through ClickListenerUtil, so taps within 500 ms of the last accepted one
 * are ignored.
 */
package com.dorridor.primaryzsd.lib.click;

import android.view.View;

import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;

public class ClickUtil {

    public static void setOnClick(View view, View.OnClickListener listener) {
        ClickListenerUtil.setOnClickSolveShake(view, listener);
    }
}
