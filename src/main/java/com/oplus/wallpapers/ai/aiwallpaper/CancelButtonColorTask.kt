/*
 * Tints the cancel button with the bright or light colour resource depending on isBright, then
 * invalidates it so it redraws.
 */
package com.oplus.wallpapers.ai.aiwallpaper

internal fun CancelButtonColorTask(activity: AiWallpaperClipPhotoActivity, isBright: Boolean) {
    val colorRes = if (isBright) com.oplus.wallpapers.core.base.R.color.ai_cancel_btn_bright else com.oplus.wallpapers.core.base.R.color.ai_cancel_btn_light
    activity.binding.cancelButton.setDrawableColor(activity.resources.getColor(colorRes, null))
    activity.binding.cancelButton.invalidate()
}
