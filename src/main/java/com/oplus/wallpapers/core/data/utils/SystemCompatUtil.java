/*
 * Platform compatibility checks that read system properties and package data. fixUpAppData asks a
 * vendor package manager, found by reflection, to repair this app's data on devices first shipped
 * at API 30 or lower. isCurrentCustomTheme tests a bit in the theme-flag property for the current
 * user, and isPackageInstalled asks PackageManager. init keeps a weak reference to a context.
 */
package com.oplus.wallpapers.core.data.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.oplus.wrapper.os.SystemProperties;
import com.oplus.wrapper.os.UserHandle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class SystemCompatUtil {

    public static final String TAG = "Util";

    /**
     * Held weakly so the stored context can still be garbage-collected.
     */
    private static WeakReference cachedContextRef = new WeakReference(null);

    public static final String SYSTEM_PROPERTIES_FIRST_API_LEVEL = "ro.product.first_api_level";

    public static final int ANDROID_O = 26;

    public static final int OS_14_VERSION = 34;

    /**
     * Keeps the context of the process (held weakly) for later compat checks.
     */
    public static void init(Context context) {
        cachedContextRef = new WeakReference(context);
    }

    public static boolean fixUpAppData(Context context) {
        if (context == null) {
            Log.e(TAG, "fixUpAppData: The context is null!");
            return false;
        }

        boolean success = false;
        int firstApiLevel = SystemProperties.getInt(SYSTEM_PROPERTIES_FIRST_API_LEVEL,
            Build.VERSION.SDK_INT);

        // Devices first shipped above API 30 skip the repair and report success. When the property
        // is missing, the running SDK level decides.
        if (firstApiLevel > 30) {
            Log.i(TAG, "fixUpAppData: Is new android version, not need to fix!");
            return true;
        }

        try {
            // The class is loaded by name, so a missing class, a missing method, a null result or
            // a non-Boolean result is caught and returns false.
            Class<?> clasz = Class.forName("android.content.pm.OplusPackageManager");
            Object mOplusPackageManager = clasz.getConstructor().newInstance();

            Method method = clasz.getDeclaredMethod("fixupAppData",
                    String.class, int.class);
            success = (Boolean) method.invoke(mOplusPackageManager, context.getPackageName(), 2);

            Log.i(TAG, "fixUpAppData: success = " + success);
        } catch (Exception e) {
            Log.e(TAG, "fixUpAppData failed. error = " + e.getMessage());
        }
        return success;
    }

    public static boolean isCurrentCustomTheme(Context context) {
        String tag = "persist.sys.themeflag";
        // Secondary users keep their own per-user theme flag
        long themeFlag = SystemProperties.getLong(context != null && UserHandle.myUserId() > 0
                ? tag + "." + UserHandle.myUserId() : tag, 0);
        Log.i(TAG, "isCurrentCustomTheme. themeFlag = " + themeFlag);
        // Tests bit 8 (mask 256): a flag of 0x100 or 0x1FF gives true, while 0xFF gives false. A
        // missing property reads as 0, which gives false.
        return (themeFlag & (1 << 0x8)) != 0;
    }

    /**
     * Returns false when the package is unknown or the PackageManager is null. Flags 0 fetch only
     * basic package info.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return packageInfo != null;
    }
}
