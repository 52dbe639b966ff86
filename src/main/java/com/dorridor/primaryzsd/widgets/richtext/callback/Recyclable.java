/*
 * Declares a single recycle() call for objects that hold image memory they can release.
 */
package com.dorridor.primaryzsd.widgets.richtext.callback;

/**
 * 可回收(释放所持有的图片)
 */
public interface Recyclable {
    void recycle();
}
