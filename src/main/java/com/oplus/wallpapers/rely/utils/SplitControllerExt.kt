/*
 * Judges whether an activity is embedded in a split by comparing its current window bounds with
 * the largest bounds its window could have.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import androidx.window.embedding.SplitController

/**
 * androidx.window 1.0.0 has no SplitController.isActivityEmbedded: an activity counts as embedded
 * when it is not in multi-window mode and its window covers only part of its task's bounds.
 */
fun SplitController.isActivityEmbedded(activity: Activity): Boolean {
    // Multi-window windows are also smaller than the maximum, so they are ruled out first.
    if (activity.isInMultiWindowMode) return false
    val wm = activity.windowManager
    return wm.currentWindowMetrics.bounds != wm.maximumWindowMetrics.bounds
}
