/* Stand-in for the Qiniu Android SDK 7.3.15 (see ResponseInfo): upload options; the app passes none. */
package com.qiniu.android.storage;

public final class UploadOptions {
}
