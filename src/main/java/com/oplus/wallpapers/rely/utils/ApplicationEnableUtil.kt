/*
 * Offers to switch a disabled app back on. showEnableAppDialog looks up the package's label and
 * shows a non-cancelable alert naming it. The positive button enables the package and then runs
 * the caller's callback. isEnabled separately reports the enabled flag of an ApplicationInfo.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.rely.R

object ApplicationEnableUtil {
    @JvmStatic
    fun isEnabled(applicationInfo: ApplicationInfo): Boolean {
        return applicationInfo.enabled
    }

    @JvmStatic
    private fun setEnabledState(packageManager: PackageManager, packageName: String) {
        // DONT_KILL_APP leaves any running process of the package alone. A failure, such as a
        // SecurityException when the caller may not change another package's state, is only logged
        // and never reaches the caller.
        try {
            packageManager.setApplicationEnabledSetting(
                packageName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            )
        } catch (exception: Exception) {
            WallpaperLog.logWarning(
                TAG,
                "ApplicationEnableUtil",
                "setApplicationEnable: error:" + exception.message
            )
        }
    }

    @JvmStatic
    fun showEnableAppDialog(
        context: Context,
        packageName: String,
        callback: () -> Unit
    ) {
        val packageManager = context.packageManager
        // getApplicationInfo throws NameNotFoundException for a package that is not installed,
        // before any dialog is built, so that exception does reach the caller.
        val applicationName =
            packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager)
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.dialog_app_forbidden_title, applicationName))
            .setMessage(
                context.getString(
                    R.string.dialog_app_forbidden_detail,
                    context.getString(R.string.application_name)
                )
            )
            .setPositiveButton(R.string.sim_enabled) { _, _ ->
                setEnabledState(packageManager, packageName)
                // Runs after the enable attempt whether or not it succeeded, because
                // setEnabledState swallows its errors.
                callback()
            }
            .setNegativeButton(R.string.close_art_warning_negativie_text) { _, _ ->
            }
            .create()

        dialog.window?.decorView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        // The dialog closes only through its buttons; the negative one just dismisses it.
        dialog.setCancelable(false)
        dialog.show()
        // Looked up after show(), when the content views exist; a missing or non-TextView message
        // keeps the builder's gravity.
        val messageTextView = dialog.findViewById<View>(android.R.id.message) as? TextView
        messageTextView?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    private const val TAG = "InnerWallpaper.Common"
}
