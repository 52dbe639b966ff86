/*
 * Unchecked IllegalArgumentException that always carries the fixed MESSAGE. The second constructor
 * also records a cause.
 */
package com.dorridor.primaryzsd.widgets.richtext.exceptions;

public class ImageWrapperMultiSourceException extends IllegalArgumentException {

    private static final String MESSAGE = "GifDrawable和Bitmap有且只有一个为null";

    public ImageWrapperMultiSourceException() {
        super(MESSAGE);
    }

    public ImageWrapperMultiSourceException(Throwable cause) {
        super(MESSAGE, cause);
    }

}
