// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): short toasts.
package com.blankj.utilcode.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
