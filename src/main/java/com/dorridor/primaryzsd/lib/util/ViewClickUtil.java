/*
 * Forwards to ClickListenerUtil.setOnClickSolveShake, which drops clicks within 500 ms.
 */
package com.dorridor.primaryzsd.lib.util;

import android.view.View;

public class ViewClickUtil {

    public static void bindClick(View view, View.OnClickListener listener) {
        ClickListenerUtil.setOnClickSolveShake(view, listener);
    }
}
