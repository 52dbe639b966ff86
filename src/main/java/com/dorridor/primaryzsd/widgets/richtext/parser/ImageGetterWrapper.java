/*
 * Resolves an image source string to the Drawable shown for it.
 */
package com.dorridor.primaryzsd.widgets.richtext.parser;

import android.graphics.drawable.Drawable;

/**
 * 图片工具类
 */
public interface ImageGetterWrapper {
    Drawable getDrawable(String source);
}
