/*
 * Checked exception for a bitmap cache load that failed. Every constructor passes the same fixed
 * MESSAGE to Exception, so callers can vary only the cause and the suppression and stack-trace
 * flags.
 */
package com.dorridor.primaryzsd.widgets.richtext.exceptions;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Bitmap缓存加载失败
 */
public class BitmapCacheLoadFailureException extends Exception {

    private static final String MESSAGE = "Bitmap 缓存加载失败";

    public BitmapCacheLoadFailureException() {
        super(MESSAGE);
    }

    public BitmapCacheLoadFailureException(Throwable cause) {
        super(MESSAGE, cause);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public BitmapCacheLoadFailureException(Throwable cause, boolean enableSuppression,
                                           boolean writableStackTrace) {
        super(MESSAGE, cause, enableSuppression, writableStackTrace);
    }

}
