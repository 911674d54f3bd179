/*
 * Tells whether the package manager knows a package name, giving false for a null or blank name
 * before any lookup.
 */
package com.oplus.themestore.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class PackageUtil {
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.trim().equals("")) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept. An unknown
            // name throws, is logged, and gives false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("CommonUtil", "hasInstalled. packageName = " + packageName + ", exception e = " + e);
        }
        return false;
    }
}
