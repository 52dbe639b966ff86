/*
 * Points Glide's disk cache at an imageCache folder under the app's storage path, creating the
 * folder if it is missing, and caps the cache's size.
 */
package com.dorridor.primaryzsd.lib.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.dorridor.primaryzsd.global.Constant;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.io.File;

public class GlideOptions extends AppGlideModule {
    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        String downloadDirectoryPath;
        downloadDirectoryPath = Constant.APP_PATH +
                "/imageCache";


        File file = new File(downloadDirectoryPath);

        LoLog.i("--GlideOptions--apply--");
        if (!file.exists()) {
            // A mkdirs failure is only logged, and the cache factory still receives the path.
            boolean mkdirs = file.mkdirs();
            LoLog.i("--创建图片缓存文件夹--" + mkdirs);
        }
        // 100000000 bytes is 100 MB in decimal units, about 95 MiB. The LRU cache evicts the
        // oldest entries once this size is passed.
        int diskCacheSizeBytes = 100000000;
        // 参数2：最多可以缓存多少字节的数据
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, diskCacheSizeBytes));
    }
}
