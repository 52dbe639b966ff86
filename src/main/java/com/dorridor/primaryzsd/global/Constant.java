/*
 * Holds the global server switch and the storage root. APP_PATH is null until initConstant runs,
 * which the application does in onCreate.
 */
package com.dorridor.primaryzsd.global;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Constant {

    /**
     * 测试服务器开关,关于页面里可以切换
     */
    public static boolean TEST = false;

    /**
     * 应用的存储目录(以"/"结尾): 照片、图片缓存等
     */
    public static String APP_PATH;

    /**
     * 有外部存储时放在外部存储的PrimaryZSD目录下,否则放在应用私有目录
     */
    public static void initConstant(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), "PrimaryZSD");
        } else {
            dir = context.getFilesDir();
        }
        // Only the path is computed; no directory is created here. E.g. root R gives
        // R/PrimaryZSD/, with the trailing separator that callers concatenate onto.
        APP_PATH = dir.getAbsolutePath() + File.separator;
    }
}
