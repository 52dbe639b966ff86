package com.dorridor.primaryzsd.lib.http;

/**
 * Receives the results of HttpRequest.uploadFile. No error details are passed on failure.
 */
public interface UploadFileCallback {

    void onStringResult(String result);

    void onStringError();

    /**
     * 上传进度的回调
     *
     * @param currentSize
     * @param totalSize
     * @param progress    文件上传进度0.0~1.0
     * @param networkSpeed
     */
    void onUploadProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
