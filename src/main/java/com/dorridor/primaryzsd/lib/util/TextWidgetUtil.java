/*
 * Declares only a log tag constant and no methods.
 */
package com.dorridor.primaryzsd.lib.util;

/**
 * 操作一些TextWidget控件的工具类
 */

public class TextWidgetUtil {

    private static final String TAG = TextWidgetUtil.class.getSimpleName();
}
