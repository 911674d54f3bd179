/*
 * Two string helpers: an ASCII-only check and a thin wrapper over regex split.
 */
package com.oplus.aiunit.aikit.base.http.utils;

public class StringTools {
    /**
     * 判断是否全部为ASCII字符
     */
    public static boolean isAscii(String str) {
        for (char c : str.toCharArray()) {
            // Any char above 0x7F fails the check; an empty string returns true.
            if (c > 0x7F) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按正则表达式分割
     */
    public static String[] split(String key, String regex) {
        return key.split(regex);
    }
}
