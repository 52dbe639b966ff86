/*
 * Checked exception for an image that could not be decoded. All three constructors use the fixed
 * IMAGE_DECODE_FAILURE text, and the longer ones also keep a cause and the Throwable flags.
 */
package com.dorridor.primaryzsd.widgets.richtext.exceptions;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * 图片解码失败异常
 */
public class ImageDecodeException extends Exception {

    private static final String IMAGE_DECODE_FAILURE = "Image Decode Failure";

    public ImageDecodeException() {
        super(IMAGE_DECODE_FAILURE);
    }

    public ImageDecodeException(Throwable cause) {
        super(IMAGE_DECODE_FAILURE, cause);
    }

    /**
     * The flag-taking Exception constructor exists only from API N. The annotation suppresses the
     * lint warning without adding a runtime check.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public ImageDecodeException(Throwable cause, boolean enableSuppression,
                                boolean writableStackTrace) {
        super(IMAGE_DECODE_FAILURE, cause, enableSuppression, writableStackTrace);
    }
}
