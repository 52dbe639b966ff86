/*
 * Hooks into each stage of ImageWrapper's load. onInit comes from RichText.getDrawable, onLoading
 * comes before the task is submitted, and onSizeReady runs on the worker thread. The load then
 * ends with onImageReady or onFailure.
 */
package com.dorridor.primaryzsd.widgets.richtext.callback;

import com.dorridor.primaryzsd.widgets.richtext.ImageHolder;

/**
 * 图片加载各阶段的回调; onSizeReady在加载线程调用, 其余在主线程
 */
public interface ImageFixCallback {

    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    /**
     * @param sizeHolder 将要显示的尺寸, 可修改
     */
    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight,
                     ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
