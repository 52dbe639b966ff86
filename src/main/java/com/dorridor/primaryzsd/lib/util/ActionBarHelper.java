/*
 * Wires a page's top bar, found by id in the activity: the back icon finishes the activity and the
 * title text is set. The right text view is made visible, given its text and given the listener
 * only when rightText is non-empty; otherwise it is left untouched.
 */
package com.dorridor.primaryzsd.lib.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

/**
 * 设置页面顶部标题栏(布局中的 iv_back / tv_title / tv_right)
 */
public class ActionBarHelper {

    public static void setupBarWithRightString(final Activity activity, String title, String rightText,
                                               View.OnClickListener rightClick) {
        activity.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        TextView tvRight = (TextView) activity.findViewById(R.id.tv_right);
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
            tvRight.setOnClickListener(rightClick);
        }
    }
}
