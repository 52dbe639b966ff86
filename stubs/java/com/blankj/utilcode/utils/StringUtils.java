// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): blank test.
package com.blankj.utilcode.utils;

public class StringUtils {

    /** null 或只含空白字符时为 true */
    public static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
