/*
 * Handles keyguard clock plugin packages. It builds contexts for them, copies the host's
 * configuration and display metrics onto a plugin context, and classifies package names as base,
 * special or third-party clocks.
 */
package com.oplus.keyguard.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.UserHandle
import android.util.Log
import com.oplus.keyguard.initiallizer.HostLibraryInitializer

object KeyguardStyleUtils {
    @JvmStatic
    fun createPluginContext(context: Context?, packageName: String?): Context? {
        return runCatching {
            when {
                context == null -> null
                // With the cross-user permission, the context is created for the user given by
                // currentStyle; without it, for the calling user. Any failure, including an
                // unknown package, is logged and gives null.
                context.checkSelfPermission(Manifest.permission.INTERACT_ACROSS_USERS_FULL) == PackageManager.PERMISSION_GRANTED ->
                    context.createPackageContextAsUser(
                        packageName, Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY,
                        UserHandle(HostLibraryInitializer.getInstance().currentStyle)
                    )
                else ->
                    context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
            }
        }.onFailure { e ->
            Log.e("KeyguardStyleUtils", "Failed to create context: $packageName", e)
        }.getOrNull()
    }

    @JvmStatic
    fun syncResources(sourceContext: Context, pluginContext: Context) {
        val sourceResources = sourceContext.resources
        val pluginResources = pluginContext.resources
        // Overwrites the plugin's configuration and display metrics with the host's values; the
        // log then reads back densityDpi to show the result.
        pluginResources.configuration.setTo(sourceResources.configuration)
        pluginResources.displayMetrics.setTo(sourceResources.displayMetrics)
        Log.d("KeyguardStyleUtils", "plugin context densityDpi: " + pluginContext.resources.configuration.densityDpi)
    }

    @JvmStatic
    fun isBaseClock(packageName: String?): Boolean {
        return packageName == "com.oplus.keyguard.clock.base"
    }

    @JvmStatic
    fun isSpecialClock(packageName: String?): Boolean {
        return packageName == "com.oplus.keyguard.clock.magazine"
                || packageName == "com.oplus.keyguard.clock.graffiti"
                || packageName == "com.oplus.keyguard.clock.gallery"
    }

    @JvmStatic
    fun isThirdPartyClock(packageName: String?): Boolean {
        // Any name with the clock prefix except the base clock counts, so the three special clocks
        // are also third-party here.
        return packageName != null && packageName != "com.oplus.keyguard.clock.base" &&
                packageName.startsWith("com.oplus.keyguard.clock.")
    }
}
