/*
 * Sets the activity window's brightness from a progress value of 0 to 255, scaled to 0 to 1: 255
 * gives 1.0 and 51 gives 0.2.
 */
package com.dorridor.primaryzsd.lib.util;

import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class ScreenTool {


    private static final String TAG = ScreenTool.class.getSimpleName();

    public static void setLight(AppCompatActivity context, int progress) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.screenBrightness = progress * (1f / 255f);
        context.getWindow().setAttributes(lp);
    }

}
