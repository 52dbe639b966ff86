// Stand-in for AndPermission 1.0.x (not served by any registry here): one permission request. send() asks the system through
// the Activity/Fragment; when all are granted already it answers the host's onRequestPermissionsResult at once.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class Request {

    private final Object mHost;
    private int mRequestCode;
    private String[] mPermissions;

    Request(Object host) {
        mHost = host;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void send() {
        Activity activity = mHost instanceof Fragment ? ((Fragment) mHost).getActivity() : (Activity) mHost;
        boolean granted = true;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            int[] results = new int[mPermissions.length]; // 全部 PERMISSION_GRANTED
            if (mHost instanceof Fragment) {
                ((Fragment) mHost).onRequestPermissionsResult(mRequestCode, mPermissions, results);
            } else {
                activity.onRequestPermissionsResult(mRequestCode, mPermissions, results);
            }
        } else if (mHost instanceof Fragment) {
            ((Fragment) mHost).requestPermissions(mPermissions, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(activity, mPermissions, mRequestCode);
        }
    }
}
