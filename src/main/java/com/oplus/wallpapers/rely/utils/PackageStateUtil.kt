/*
 * Package queries through PackageManager: whether a package is installed for this user, known but
 * not installed, or installed but disabled. In the last case, a dialog offering to enable it is
 * shown.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/** Whether this package is installed for the current user. */
fun String.isExist(context: Context): Boolean = try {
    val info = context.packageManager.getApplicationInfo(this, 0)
    info.flags and ApplicationInfo.FLAG_INSTALLED != 0
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * Whether the system still knows the package although it is not installed for the current user,
 * i.e. a removed app that can be restored.
 */
fun Context.hasRemovableAppInfo(packageName: String): Boolean = try {
    // Without MATCH_UNINSTALLED_PACKAGES such a package would throw NameNotFoundException, which
    // is why the flag is passed here.
    val info = packageManager.getApplicationInfo(
        packageName,
        PackageManager.MATCH_UNINSTALLED_PACKAGES
    )
    info.flags and ApplicationInfo.FLAG_INSTALLED == 0
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * When the package is installed but disabled, offers the dialog that enables it and returns true;
 * returns false when there is nothing to enable.
 */
fun showEnablePackageDialog(context: Context, packageName: String): Boolean {
    val info = try {
        context.packageManager.getApplicationInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
    if (ApplicationEnableUtil.isEnabled(info)) {
        return false
    }
    // The callback is empty, so true means only that the dialog was shown, not that the package
    // was enabled.
    ApplicationEnableUtil.showEnableAppDialog(context, packageName) {}
    return true
}

fun Activity.showEnablePackageDialog(packageName: String): Boolean =
    showEnablePackageDialog(this, packageName)
