// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): Base64.
package com.blankj.utilcode.utils;

import android.util.Base64;

public class EncodeUtils {

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
