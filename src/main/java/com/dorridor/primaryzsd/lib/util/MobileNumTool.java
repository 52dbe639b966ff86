/*
 * Checks a mobile number by matching the whole string against a fixed pattern; null fails.
 */
package com.dorridor.primaryzsd.lib.util;

public class MobileNumTool {

    /**
     * 大陆手机号: 1开头,第二位3-9,共11位
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
