// Stand-in for the maker's AI unit vision SDK helper VersionChecker: whether the installed AI unit service is new enough.
package com.oplus.aiunit.vision

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object VersionChecker {
    const val AI_UNIT_PACKAGE = "com.oplus.aiunit"

    /** True when the AI unit service package is installed with at least the given version code. */
    @JvmStatic
    fun isVersionSupported(context: Context, version: Int): Boolean = try {
        val info = context.packageManager.getPackageInfo(AI_UNIT_PACKAGE, 0)
        PackageInfoCompat.getLongVersionCode(info) >= version
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
