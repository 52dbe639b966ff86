/*
 * Loads images from a URL into an ImageView with Glide, tying each request to a Fragment or
 * Context so Glide follows that owner's lifecycle. The overloads that take a placeholder show the
 * same resource while loading and on failure. loadCircularImage also crops the result to a circle,
 * and load is another name for the Context overload with a placeholder.
 */
package com.dorridor.primaryzsd.lib.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide加载网络图片, placeholder同时用作加载失败的图片
 */
public class ImageLoader {

    private static RequestOptions options(int placeholder) {
        // A new RequestOptions is built on each call, so the circleCrop added in loadCircularImage
        // does not carry over to other requests.
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static void loadImage(String url, Fragment fragment, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadImage(String url, Fragment fragment, ImageView imageView, int placeholder) {
        Glide.with(fragment).load(url).apply(options(placeholder)).into(imageView);
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(String url, Context context, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).apply(options(placeholder)).into(imageView);
    }

    public static void load(String url, Context context, ImageView imageView, int placeholder) {
        loadImage(url, context, imageView, placeholder);
    }

    /**
     * 圆形图片
     */
    public static void loadCircularImage(String url, Context context, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).apply(options(placeholder).circleCrop()).into(imageView);
    }
}
