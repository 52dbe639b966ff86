/*
 * Adds up the byte sizes of the internal cache, the external cache and the image cache directory,
 * then formats the total for display with Formatter.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 计算DataCleanManager能清除的缓存大小
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = getSize(context.getCacheDir())
                + getSize(context.getExternalCacheDir())
                + getSize(DataCleanManager.getImageCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    private static long getSize(File file) {
        // A null or missing location counts as zero bytes; getExternalCacheDir, for one, can
        // return null.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a directory cannot be read, which also counts as zero;
        // subdirectories are summed recursively.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
