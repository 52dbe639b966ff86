/*
 * Names PermissionUtil's checks by their outcome: camera usable means Camera.open succeeded, and
 * location enabled means the GPS or network provider is on.
 */
package com.dorridor.primaryzsd.lib.utils;

import android.content.Context;

import com.dorridor.primaryzsd.lib.util.PermissionUtil;

public class PermissionUtils {

    public static boolean isCameraUsable(Context context) {
        return PermissionUtil.checkCameraPermission(context);
    }

    public static boolean isLocationEnabled(Context context) {
        return PermissionUtil.checkLocaltionPermission(context);
    }
}
