/*
 * Turns a string into Base64 with a few characters swapped for symbols, and turns it back. Null
 * input gives an empty string.
 */
package com.dorridor.primaryzsd.lib.util;

import android.util.Base64;

/**
 * 加密工具类
 */
public class EncodeUtil {

    public static String mobileReplaceEncode(String mobile) {
        String result = "";
        if (mobile != null) {
            byte[] mobileBytes = mobile.getBytes();
            mobileBytes = Base64.encode(mobileBytes, Base64.NO_WRAP);
            result = new String(mobileBytes);
            // None of these symbols appears in Base64 output, so the decoder can swap them back
            // one-to-one. For example, "1" encodes to MQ== and then to $Q<<.
            result = result.replace("M", "$");
            result = result.replace("D", "!");
            result = result.replace("2", "*");
            result = result.replace("=", "<");
        }
        return result;
    }

    public static String decodeMobileBase64(String mobileEncoded) {
        String result;
        if (mobileEncoded == null) {
            result = "";
        } else {
            mobileEncoded = mobileEncoded.replace("$", "M");
            mobileEncoded = mobileEncoded.replace("!", "D");
            mobileEncoded = mobileEncoded.replace("*", "2");
            mobileEncoded = mobileEncoded.replace("<", "=");


            byte[] mobileBytes = mobileEncoded.getBytes();
            // If the text is not valid Base64 after the swap, Base64.decode throws
            // IllegalArgumentException.
            mobileBytes = Base64.decode(mobileBytes, Base64.NO_WRAP);
            result = new String(mobileBytes);
        }
        return result;
    }
}
