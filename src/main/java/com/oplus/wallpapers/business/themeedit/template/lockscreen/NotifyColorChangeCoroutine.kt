package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Reapplies the widget color with a new item type when the type is 3.
 */
internal fun NotifyColorChangeCoroutine(
    type: Int,
    colorEntity: WidgetColorEntity,
    newItemType: Int,
    isInspiration: Boolean,
    template: FashionLockscreenTemplate,
) {
    // Any other type leaves colorEntity untouched and logs nothing.
    if (type == 3) {
        // The caller's entity is changed in place, so anyone holding it sees the new item type.
        colorEntity.itemType = newItemType
        // Inspiration data copies an item type 4 color into inspirationEntity and applies it to
        // inspiration without animation. Otherwise freehandEntity gets the color and freehand is
        // applied with animation.
        if (isInspiration) {
            if (newItemType == 4) {
                template.inspirationEntity?.setColor(colorEntity.color)
            }
            template.applyInspirationColorEntity(
                colorEntity,
                template.isBrightWallpaperStatic(),
                colorAnimation = false,
            )
        } else {
            if (newItemType == 4) {
                template.freehandEntity?.setColor(colorEntity.color)
            }
            template.applyFreehandColorEntity(
                colorEntity,
                template.isBrightWallpaperStatic(),
                colorAnimation = true,
                isInspirationData = false,
            )
        }
        LogUtils.info(
            "FashionLockscreenTemplate",
            "notifyLockWallpaperChange break, color not change " +
                " colorItemType:${template.colorItemType}",
        )
    }
}
