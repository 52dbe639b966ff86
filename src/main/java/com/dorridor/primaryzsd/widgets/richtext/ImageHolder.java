/*
 * Carries one image through the rich-text pipeline. RichText fills it with the address, the
 * declared size and the display options. ImageWrapper reads them on its loading thread and
 * overwrites the size with the computed display size. That size later becomes the drawable's
 * bounds. SizeHolder is the mutable size handed to ImageFixCallback.onSizeReady for adjustment.
 */
package com.dorridor.primaryzsd.widgets.richtext;

/**
 * 富文本中一张图片的地址, 显示尺寸和显示方式
 */
public class ImageHolder {

    /**
     * 过大的图片按比例缩小到控件宽度和屏幕高度以内
     */
    public static final int SCALE_CENTER_INSIDE = 3;

    /**
     * This is already a full address, because RichText prefixes relative sources with the base URL
     * before building the holder.
     */
    private final String mSource;
    /**
     * Starts as the declared value, or -1. After ImageWrapper.onSizeReady runs it holds the
     * display width in pixels.
     */
    private int mWidth;
    private int mHeight;
    private final boolean mAutoFix;
    private final int mScaleType;
    private final boolean mShowBorder;

    /**
     * @param width  声明的宽度, 没有时为-1(使用图片自身的尺寸)
     * @param height 声明的高度, 没有时为-1
     */
    ImageHolder(String source, int width, int height, boolean autoFix, int scaleType,
                boolean showBorder) {
        mSource = source;
        mWidth = width;
        mHeight = height;
        mAutoFix = autoFix;
        mScaleType = scaleType;
        mShowBorder = showBorder;
    }

    public String getSource() {
        return mSource;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Called from the loading thread in onSizeReady. onResourceReady later reads these values on
     * the main thread to set the bounds.
     */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * 是否缩放到控件宽度
     */
    public boolean isAutoFix() {
        return mAutoFix;
    }

    public int getScaleType() {
        return mScaleType;
    }

    public boolean isShowBorder() {
        return mShowBorder;
    }

    /**
     * 图片显示尺寸
     */
    public static class SizeHolder {
        /**
         * The fields are public and mutable so that a callback can replace the computed size
         * before it is stored.
         */
        public int width;
        public int height;

        public SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
