/*
 * Static wrappers over one private SharedPreferences file, "net_request", which every accessor
 * reopens through getPrefs. Writes use apply, which updates the in-memory copy at once and saves
 * to disk asynchronously. A read that follows in the same process therefore sees the new value.
 */
package com.platform.account.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public abstract class NetPrefs {
    public static Map getAll(Context context) {
        return getPrefs(context).getAll();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("net_request", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An absent key yields an empty string, not null.
        return getStringWithDefault(context, key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
