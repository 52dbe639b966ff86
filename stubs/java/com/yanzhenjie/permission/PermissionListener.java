// Stand-in for AndPermission 1.0.x (not served by any registry here): the result of a request.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
