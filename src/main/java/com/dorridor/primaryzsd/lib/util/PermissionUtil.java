/*
 * Checks features directly instead of asking for runtime permissions. Location counts as on when
 * the GPS or network provider is enabled, and the camera counts as usable when Camera.open
 * succeeds and returns an instance.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;

/**
 * 6.0以下没有运行时权限,直接检查功能是否可用
 */
public class PermissionUtil {

    /**
     * 定位服务(GPS或网络定位)是否打开
     */
    public static boolean checkLocaltionPermission(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 摄像头能否打开
     */
    public static boolean checkCameraPermission(Context context) {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Releasing at once frees the camera for the page that uses it; any exception while
            // opening, a denied permission included, gives false.
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
