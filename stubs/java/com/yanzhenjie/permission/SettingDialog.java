// Stand-in for AndPermission 1.0.x (not served by any registry here): an AlertDialog whose positive button opens this app's
// page in the system settings (started for result with the request code).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class SettingDialog {

    private final AlertDialog.Builder mBuilder;
    private final DialogInterface.OnClickListener mSettingListener;

    SettingDialog(Context context, final Object host, final int requestCode) {
        mSettingListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                if (host instanceof Fragment) {
                    Fragment fragment = (Fragment) host;
                    intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    Activity activity = (Activity) host;
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        };
        // Only the title is preset here. Shown without setPositiveButton, this dialog has no
        // button that opens settings, unlike the library's default dialog, which brings its own
        // message and buttons.
        mBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请");
    }

    public SettingDialog setMessage(int message) {
        mBuilder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        mBuilder.setPositiveButton(text, mSettingListener);
        return this;
    }

    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        mBuilder.show();
    }
}
