/*
 * Applies a color entity from lockscreen wallpaper data sync under the
 * EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC tag, only while desktopLivePhotoOpen is true; when it is
 * false the entity is ignored.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

/** accessDesktopLivePhotoOpen() 为真时以 EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC 事件套用颜色 */
class LockscreenDataSyncListener(private val view: DesktopFunctionView) :
    (WidgetColorEntity) -> Unit {

    override fun invoke(colorEntity: WidgetColorEntity) {
        view.apply {
            if (desktopLivePhotoOpen) {
                applyWidgetColor(colorEntity, false, "EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC")
            }
        }
    }
}
