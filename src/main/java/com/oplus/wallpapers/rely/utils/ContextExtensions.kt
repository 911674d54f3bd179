/*
 * Small context and view helpers, each given both as a plain function and as an extension;
 * @JvmName keeps the two from clashing on the JVM. Device checks are passed on to DeviceUtil,
 * AppFeatureUtil and isFoldingModeEnabled. The other helpers read the configuration, start
 * activities or ask the package manager, and they turn the expected exception into false.
 */
package com.oplus.wallpapers.rely.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View

/** A fold device that is unfolded to its large screen. */
fun isLargeFolderDevice(context: Context): Boolean = DeviceUtil.isLargeFoldDevice(context)

/** Whether the screen lays out right to left. */
fun isSubDisplayRtl(context: Context): Boolean =
    context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

fun isViewRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

@JvmName("isViewRtlExt")
fun View.isViewRtl(): Boolean = isViewRtl(this)

fun isFoldingMode(context: Context): Boolean = context.isFoldingModeEnabled()

/** Starts the activity; false, instead of a crash, when nothing handles the intent. */
fun Context.startActivitySafely(intent: Intent): Boolean = try {
    // Only ActivityNotFoundException is caught, so other failures, such as a security exception,
    // still propagate.
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    LogUtils.w("ContextExtensions", "startActivitySafely: no activity for $intent")
    false
}

@JvmName("startActivitySafelyWith")
fun startActivitySafely(context: Context, intent: Intent): Boolean = context.startActivitySafely(intent)

fun isWideColorGamutSupported(context: Context?): Boolean = AppFeatureUtil.isWideColorGamutSupported(context)

/** Whether the installed package has been disabled; false when it is not installed. */
fun isPackageDisabled(context: Context, packageName: String): Boolean = try {
    !context.packageManager.getApplicationInfo(packageName, 0).enabled
} catch (e: PackageManager.NameNotFoundException) {
    false
}

@JvmName("isPackageDisabledExt")
fun Context.isPackageDisabled(packageName: String): Boolean = isPackageDisabled(this, packageName)

/**
 * getDimensionPixelOffset truncates the scaled value, so 10.7 px gives 10.
 */
fun getDimenPixelOffset(context: Context, resId: Int): Int =
    context.resources.getDimensionPixelOffset(resId)

@JvmName("getDimenPixelOffsetExt")
fun Context.getDimenPixelOffset(resId: Int): Int = getDimenPixelOffset(this, resId)
