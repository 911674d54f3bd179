/*
 * Builds one broadcast carrying the apply flag under isFromApply, optionally limited to one
 * package and carrying extra values.
 */
package com.oplus.wallpapers.themes.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Tells the launcher about the apply state of the edit page. */
object ApplyStatusUtils {
    const val EXTRA_IS_FROM_APPLY = "isFromApply"

    /**
     * Sends [action] to the launcher ([launcherPackage], or every receiver when null) with the
     * apply flag and any [extras].
     */
    fun sendBroadcastLauncher(
        context: Context,
        action: String,
        isFromApply: Boolean,
        launcherPackage: String?,
        extras: Bundle?
    ) {
        val intent = Intent(action).putExtra(EXTRA_IS_FROM_APPLY, isFromApply)
        // With a package set, only that app's receivers get the broadcast; null leaves it
        // implicit.
        launcherPackage?.let { intent.setPackage(it) }
        // Added after the flag, so a caller bundle holding isFromApply replaces it.
        extras?.let { intent.putExtras(it) }
        context.sendBroadcast(intent)
    }
}
