/*
 * Checked exception for a cached bitmap that does not exist. Each constructor supplies the fixed
 * MESSAGE, so instances differ only in cause and in the suppression and stack-trace flags.
 */
package com.dorridor.primaryzsd.widgets.richtext.exceptions;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Bitmap缓存不存在
 */
public class BitmapCacheNotfoudException extends Exception {

    private static final String MESSAGE = "Bitmap 缓存不存在";

    public BitmapCacheNotfoudException() {
        super(MESSAGE);
    }

    public BitmapCacheNotfoudException(Throwable cause) {
        super(MESSAGE, cause);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public BitmapCacheNotfoudException(Throwable cause, boolean enableSuppression,
                                       boolean writableStackTrace) {
        super(MESSAGE, cause, enableSuppression, writableStackTrace);
    }

}
