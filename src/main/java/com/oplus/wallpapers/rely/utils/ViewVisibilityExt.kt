/*
 * Switches a view between VISIBLE and GONE, never INVISIBLE, as an extension and as a plain
 * function. JvmName gives the plain function a JVM name apart from the extension's.
 */
package com.oplus.wallpapers.rely.utils

import android.view.View

/**
 * Shows the view when [visible] is true, otherwise takes it out of the layout (GONE).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Same as [View.setVisible], in the call form that takes the view as its first argument.
 */
@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
