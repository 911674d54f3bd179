/*
 * Opens the app that resolves an intent. It returns false when no app resolves it. If the app is
 * disabled, it shows an enable dialog that launches the intent from its callback. Otherwise it
 * starts the activity directly, and only the color-settings action gets a start_from extra.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.oplus.wallpapers.rely.utils.ApplicationEnableUtil
import com.oplus.wallpapers.rely.utils.IntentUtil

object ThemeStoreUtils {
    const val TAG = "ThemeStoreUtils"
    const val OPLUS_AUTHORITY = "com.oplus.themestore.basic.feature.individuationprovider"
    const val HEYTAP_AUTHORITY = "com.oplus.themestore.feature.individuationprovider"
    const val PACKAGE_OPLUS = "com.oplus.themestore"
    const val PACKAGE_HEYTAP = "com.heytap.themestore"
    const val COLOR_SETTING_ACTION = "com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS"
    const val FROM_PERSONAL = "0"

    @JvmStatic
    fun openThemeStore(context: Context, intent: Intent): Boolean {
        val info: ApplicationInfo? = IntentUtil.resolveApplicationInfo(
            context,
            intent
        )
        if (info === null) {
            return false
        }

        return if (!ApplicationEnableUtil.isEnabled(info)) {
            val pkgName = info.packageName
            ApplicationEnableUtil.showEnableAppDialog(context, pkgName) { startActivitySafely(context, intent) }
            // True here means the dialog was shown; the launch result is decided later in the
            // callback and is not reported.
            true
        } else {
            startActivitySafely(context, intent)
        }
    }

    @JvmStatic
    private fun startActivitySafely(context: Context, intent: Intent): Boolean {
        return try {
            // Only the color-settings action is tagged with start_from = FROM_PERSONAL.
            if (COLOR_SETTING_ACTION == intent.action) {
                intent.putExtra("start_from", FROM_PERSONAL)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
