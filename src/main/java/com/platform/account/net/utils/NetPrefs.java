package com.platform.account.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public abstract class NetPrefs {
    public static Map getAll(Context context) {
        return getPrefs(context).getAll();
    }

    public static long getLong(Context context, String str, long j) {
        return getPrefs(context).getLong(str, j);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("net_request", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String str) {
        return getStringWithDefault(context, str, "");
    }

    public static String getStringWithDefault(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    public static void putLong(Context context, String str, long j) {
        getPrefs(context).edit().putLong(str, j).apply();
    }

    public static void putString(Context context, String str, String str2) {
        getPrefs(context).edit().putString(str, str2).apply();
    }
}
