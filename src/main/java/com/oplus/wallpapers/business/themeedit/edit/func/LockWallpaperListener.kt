/*
 * Applies a changed lock wallpaper color entity to the view under the EVENT_CHANGE_LOCK_WALLPAPER
 * tag, but only while desktopLivePhotoOpen is true; otherwise the update is dropped.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/** accessDesktopLivePhotoOpen() 为真时以 EVENT_CHANGE_LOCK_WALLPAPER 事件套用颜色 */
class LockWallpaperListener(private val view: DesktopFunctionView) : (WidgetColorEntity) -> Unit {

    override fun invoke(colorEntity: WidgetColorEntity) {
        view.apply {
            if (desktopLivePhotoOpen) {
                applyWidgetColor(colorEntity, false, "EVENT_CHANGE_LOCK_WALLPAPER")
            }
        }
    }
}
