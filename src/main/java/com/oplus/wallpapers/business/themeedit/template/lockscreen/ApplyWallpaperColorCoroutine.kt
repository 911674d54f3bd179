/*
 * Pushes a wallpaper color into the template: the photo frame colors, the freehand and inspiration
 * layers, and both panels. For item type 3, each layer keeps its stored entity, and a stored type
 * 3 is retagged to type 1. Only a null stored entity falls back to the incoming one, and freehand
 * then skips the color filter. Any other type applies the incoming entity to both layers with the
 * filter on.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.utils.ColorFormatUtils
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

internal fun ApplyWallpaperColorCoroutine(
    template: FashionLockscreenTemplate,
    itemType: Int,
    colorEntity: WidgetColorEntity,
    animation: Boolean,
) {
    // Keep photo frame colors in sync with wallpaper theme
    template.themeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.apply {
        // Start and end get the same hex string, so the frame shows one color.
        val hex = ColorFormatUtils.toHexColorString(colorEntity.color)
        photoFrameStartColor = hex
        photoFrameEndColor = hex
    }

    val freehandEntity: WidgetColorEntity
    val inspirationEntity: WidgetColorEntity
    val freehandApplyFilter: Boolean

    if (itemType == 3) {
        // Entities of item type 3 fall back to item type 1
        if (template.freehandEntity?.itemType == 3) {
            template.freehandEntity?.itemType = 1
        }
        if (template.inspirationEntity?.itemType == 3) {
            template.inspirationEntity?.itemType = 1
        }
        // A null stored entity is replaced by colorEntity only for this call; the template field
        // itself stays null.
        freehandEntity = template.freehandEntity ?: colorEntity
        inspirationEntity = template.inspirationEntity ?: colorEntity
        freehandApplyFilter = false
    } else {
        freehandEntity = colorEntity
        inspirationEntity = colorEntity
        freehandApplyFilter = true
    }

    template.applyFreehandColorEntity(
        freehandEntity, template.isBrightWallpaperStatic(),
        colorAnimation = animation, applyColorFilter = freehandApplyFilter, isInspirationData = false,
    )
    template.applyInspirationColorEntity(
        inspirationEntity, template.isBrightWallpaperStatic(),
        colorAnimation = animation,
    )

    template.freehandPanel?.refreshEntity(freehandEntity, "WALLPAPER_CHANGE")
    template.inspirationPanel?.refreshEntity(inspirationEntity, "WALLPAPER_CHANGE")
}
