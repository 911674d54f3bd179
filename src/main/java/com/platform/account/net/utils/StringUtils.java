/*
 * Null-safe string helpers built on TextUtils.
 */
package com.platform.account.net.utils;

import android.text.TextUtils;

public abstract class StringUtils {
    public static final String EMPTY_STRING = "";

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String truncate(String str, int maxLength) {
        if (TextUtils.isEmpty(str) || str.length() < maxLength) {
            return str;
        }
        // Reached when the length is at least maxLength, and keeps maxLength - 1 characters:
        // "abcdef" with 4 gives "abc".
        return TextUtils.substring(str, 0, maxLength - 1);
    }
}
