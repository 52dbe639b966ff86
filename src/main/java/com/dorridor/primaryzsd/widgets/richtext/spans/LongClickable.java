package com.dorridor.primaryzsd.widgets.richtext.spans;

import android.view.View;

/**
 * 长按事件
 */
public interface LongClickable {
    /**
     * 被长按时触发
     *
     * @return false: 触发链接的点击事件或文本选择事件
     * true: 不触发链接的点击事件或文本选择事件
     */
    boolean onLongClick(View view);
}
