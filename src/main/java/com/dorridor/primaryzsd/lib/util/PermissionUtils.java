/*
 * Reports whether the camera can be opened, through PermissionUtil.checkCameraPermission.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;

public class PermissionUtils {

    public static boolean hasCameraPermission(Context context) {
        return PermissionUtil.checkCameraPermission(context);
    }
}
