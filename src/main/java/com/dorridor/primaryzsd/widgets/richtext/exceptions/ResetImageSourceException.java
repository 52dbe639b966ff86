/*
 * Unchecked exception with a fixed MESSAGE, so throwing it needs no throws clause. The
 * constructors differ only in cause and in the suppression and stack-trace flags.
 */
package com.dorridor.primaryzsd.widgets.richtext.exceptions;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * 重设图片源异常
 */
public class ResetImageSourceException extends RuntimeException {

    private static final String MESSAGE = "ImageHolder的source只能在INIT阶段修改";

    public ResetImageSourceException() {
        super(MESSAGE);
    }

    public ResetImageSourceException(Throwable cause) {
        super(MESSAGE, cause);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public ResetImageSourceException(Throwable cause, boolean enableSuppression,
                                     boolean writableStackTrace) {
        super(MESSAGE, cause, enableSuppression, writableStackTrace);
    }
}
