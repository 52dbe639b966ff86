/*
 * Supplies device details: the channel name from the manifest meta-data, a random UUID kept in the
 * device_info preferences, and the OS release string.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * 请求头中的设备信息
 */
public class MyPhoneInfoHelper {

    /**
     * 渠道名,取清单文件meta-data中的UMENG_CHANNEL,没有时为空字符串
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also covers a channel written as a number, which meta-data returns as
            // a non-string value.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备标识: 第一次生成后保存,之后不变
     */
    public static String getMobileUUID() {
        // Kept in its own preferences file rather than the default one, so clearing the default
        // file leaves the id unchanged.
        SharePrefTool sp = SharePrefTool.getInstance("device_info");
        String uuid = sp.getString("uuid", "");
        // An empty stored value counts as absent, so a new UUID is generated and saved.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.putString("uuid", uuid);
        }
        return uuid;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
