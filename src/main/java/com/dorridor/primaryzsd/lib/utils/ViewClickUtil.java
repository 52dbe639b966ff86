/*
 * Sets a click listener through ClickListenerUtil, so repeat clicks within 500 ms are dropped.
 */
package com.dorridor.primaryzsd.lib.utils;

import android.view.View;

import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;

public class ViewClickUtil {

    public static void setOnClick(View view, View.OnClickListener listener) {
        ClickListenerUtil.setOnClickSolveShake(view, listener);
    }
}
