/*
 * Suspending wrapper that runs the activity's applyViewUpdate for the given view.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.ViewUpdateCoroutine(activity: WallpaperPreviewActivity, view: View) {
    activity.applyViewUpdate(view)
}
