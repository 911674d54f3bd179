/*
 * Picks the individuation provider authority according to whether a given package is installed,
 * checking installation through a PackageManager application-info lookup.
 */
package com.oplus.wallpapers.core.util

import android.content.Context
import android.content.pm.PackageManager
import com.oplus.wallpapers.rely.utils.LogUtils

object ThemeStoreAuthorities {

    @JvmStatic
    fun getIndividuationAuthority(context: Context): String {
        if (isPackageInstalled(context, "com.heytap.themestore")) {
            return "com.oplus.themestore.feature.individuationprovider"
        }
        return "com.oplus.themestore.basic.feature.individuationprovider"
    }

    @JvmStatic
    fun isPackageInstalled(context: Context, pkgName: String): Boolean {
        var result = false
        // A blank package name returns false without any lookup, and a NameNotFoundException is
        // logged and also yields false; GET_UNINSTALLED_PACKAGES lets the lookup match packages
        // that were uninstalled but kept their data.
        if (pkgName.trim() != "") {
            try {
                context.packageManager.getApplicationInfo(
                    pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES
                )
                result = true
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtils.debug(
                    "ThemeStoreAuthoritiesUtils",
                    "hasInstalled. packageName = $pkgName, exception e = $e"
                )
            }
        }
        return result
    }
}
