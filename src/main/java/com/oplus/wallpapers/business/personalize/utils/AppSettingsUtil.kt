package com.oplus.wallpapers.business.personalize.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

/**
 * Opens app settings and checks permission results.
 */
object AppSettingsUtil {

    /**
     * Open app settings. When [requestCode] is not null and [context] is an [Activity], open application information interface via [Activity.startActivityForResult].
     */
    @JvmStatic
    fun openAppSettings(context: Context, packageName: String, requestCode: Int?): Boolean {
        // NEW_TASK is added because a non-Activity context cannot start an activity without it.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(
                Uri.fromParts("package", packageName, null)
            )
            .addFlags(if (requestCode != null && context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)

        return try {
            // A result is delivered only through startActivityForResult on an Activity; otherwise
            // the request code is ignored.
            if (requestCode != null && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
            true
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Check whether all permission requested are granted.
     */
    @JvmStatic
    fun allGranted(grantResults: IntArray): Boolean {
        // An empty array counts as all granted.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
