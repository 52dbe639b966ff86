/*
 * Package-private contract for objects whose image work is stopped through a single call.
 */
package com.dorridor.primaryzsd.widgets.richtext.ig;

interface Cancelable {
    /**
     * 取消所有与图片有关的操作(包括清除占位图,所有已加载/正在加载的图片)
     */
    void cancel();
}
