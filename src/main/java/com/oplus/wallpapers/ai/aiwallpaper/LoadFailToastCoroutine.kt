/*
 * Shows the load-failure toast, the same message ImageLoadTarget shows when a Glide load fails.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.core.base.utils.ToastHelper

internal fun LoadFailToastCoroutine(activity: AiWallpaperClipPhotoActivity) {
    ToastHelper.showToast(activity, R.string.create_wallpaper_fail_to_load_image)
}
