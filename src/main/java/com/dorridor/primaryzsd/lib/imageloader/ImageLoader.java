/*
 * Offers load with and without a placeholder, forwarding each to the matching Context overload of
 * lib.image.ImageLoader, so both classes produce the same Glide requests.
 */
package com.dorridor.primaryzsd.lib.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 同lib.image.ImageLoader
 */
public class ImageLoader {

    public static void load(String url, Context context, ImageView imageView) {
        com.dorridor.primaryzsd.lib.image.ImageLoader.loadImage(url, context, imageView);
    }

    public static void load(String url, Context context, ImageView imageView, int placeholder) {
        com.dorridor.primaryzsd.lib.image.ImageLoader.loadImage(url, context, imageView, placeholder);
    }
}
