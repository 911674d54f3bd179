/*
 * Reads the bottom safe inset of an activity window's display cutout, for Java and Kotlin callers
 * alike.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity

/**
 * Height of the display cutout at the bottom edge (its bottom safe inset) for [activity]'s window;
 * 0 when there is no cutout or the window is not attached yet.
 */
fun getCutoutBottomInset(activity: Activity): Int =
    activity.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetBottom ?: 0

/**
 * Both functions compile to a static method that takes an Activity, so this one needs its own JVM
 * name.
 */
@JvmName("cutoutBottomInset")
fun Activity.getCutoutBottomInset(): Int = getCutoutBottomInset(this)
