package com.dorridor.primaryzsd.widgets.richtext.spans;

import android.view.View;

/**
 * 点击事件
 */
public interface Clickable {
    /**
     * 被点击时触发
     */
    void onClick(View view);
}
