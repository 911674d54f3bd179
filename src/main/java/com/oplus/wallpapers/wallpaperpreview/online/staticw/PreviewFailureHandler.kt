/*
 * Handles a failed preview load by showing the default single-failure toast and then disabling the
 * common wallpaper preview view in the activity's binding.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.base.utils.ToastHelper

class PreviewFailureHandler(
    private val activity: OnlineStaticWallpaperPreviewActivity,
) : () -> Unit {
    override fun invoke() {
        ToastHelper.showToast(
            activity,
            R.string.tip_fail_default_single,
        )
        activity.onlineStaticWallpaperPreviewActivityBinding.multiSysCommonWallpaperPreview.isEnabled = false
    }
}
