/*
 * Empties the app's cache locations: the internal cache, the external cache when storage is
 * mounted, the folder holding the database files, and an image cache folder under
 * Constant.APP_PATH that CacheUtil also measures. Each target directory itself is kept and only
 * its contents are deleted.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;
import android.os.Environment;

import com.dorridor.primaryzsd.global.Constant;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * 图片缓存目录,见GlideOptions
     */
    static File getImageCacheDir() {
        return new File(Constant.APP_PATH + "/imageCache");
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    public static void cleanDatabases(Context context) {
        // getDatabasePath("db") serves only to locate the databases folder; its parent is emptied,
        // removing every file in that folder.
        deleteContents(context.getDatabasePath("db").getParentFile());
    }

    public static void cleanImageCache() {
        deleteContents(getImageCacheDir());
    }

    /**
     * 删除目录下的所有文件,保留目录本身
     */
    private static void deleteContents(File dir) {
        // A null directory or a failed listing is treated as nothing to delete.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
