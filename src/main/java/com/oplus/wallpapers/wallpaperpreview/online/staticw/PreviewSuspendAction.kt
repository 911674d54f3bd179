package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.view.View

/**
 * Suspend function that passes the given view to the activity's onCurrentViewChanged.
 */
internal suspend fun performPreviewSuspendAction(
    activity: OnlineStaticWallpaperPreviewActivity,
    view: View,
) {
    activity.onCurrentViewChanged(view)
}
