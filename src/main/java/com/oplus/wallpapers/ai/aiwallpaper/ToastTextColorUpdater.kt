/*
 * Samples the brightness of the image under the description text and picks a light or dark text
 * colour to match it.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.Rect
import androidx.core.content.ContextCompat
import com.oplus.wallpapers.business.ai.R

internal suspend fun ToastTextColorUpdater(activity: AiWallpaperClipPhotoActivity) {
    // The text view's own bounds, in its parent's coordinates, form the sampling area.
    val rect = Rect(
        activity.binding.descriptionText.left,
        activity.binding.descriptionText.top,
        activity.binding.descriptionText.right,
        activity.binding.descriptionText.bottom,
    )
    // Pick the text colour from the brightness of the image behind the text
    val brightness = BrightnessSampler(activity, rect)
    // A brightness of 150 gets the light colour, while 190 or above gets the dark colour.
    if (brightness < 190) {
        activity.binding.descriptionText.setTextColor(ContextCompat.getColor(activity, R.color.ai_clip_toast_text_color_light))
    } else {
        activity.binding.descriptionText.setTextColor(ContextCompat.getColor(activity, R.color.ai_clip_toast_text_color_dark))
    }
}
