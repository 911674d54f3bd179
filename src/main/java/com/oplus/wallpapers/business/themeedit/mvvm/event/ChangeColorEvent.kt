/*
 * Sealed ThemeViewEvent subtypes for color edits: either a desktop wallpaper color entity or
 * photo-frame gradient values.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

@Keep
sealed class ChangeColorEvent : ThemeViewEvent() {
    data class DesktopWallpaperColor(val color: WidgetColorEntity) : ChangeColorEvent()

    /**
     * All fields are val, so the event cannot change after it is created.
     */
    data class PhotoFrameGradientColor(
        val stopTouch: Boolean,
        val colorFrom: Int,
        val colorTo: Int,
        val defaultH: Float
    ) : ChangeColorEvent()
}
