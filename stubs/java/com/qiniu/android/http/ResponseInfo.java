/*
 * Stand-in for the Qiniu Android SDK 7.3.15 (served, but it uploads only to Qiniu's cloud, which can't be
 * had here, and the app's `new UploadManager()` gives no way to point it elsewhere): the outcome of one upload.
 */
package com.qiniu.android.http;

public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
