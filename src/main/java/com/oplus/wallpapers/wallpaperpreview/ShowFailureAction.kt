package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.base.utils.showToast

// Shows the failure tip and disables the preview background.
internal class ShowFailureAction(private val activity: WallpaperPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.showToast(R.string.tip_fail_default_single)
        // Disabling the background keeps it from responding after the failure has been shown.
        activity.previewActivityBinding.previewImageBackground.isEnabled = false
    }
}
