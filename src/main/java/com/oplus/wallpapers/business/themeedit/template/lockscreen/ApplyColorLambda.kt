/*
 * Applies a chosen widget color entity to a graffiti lockscreen template. The color first goes,
 * with alpha stripped, to both ends of the lock wallpaper's photo frame, and the entity is set as
 * the freehand entity and styled. Both branches then set itemType 4, apply layout and background,
 * and refresh the freehand and inspiration controllers with "WALLPAPER_CHANGE". For styleType 3,
 * the entity is first made the color controller's current entity, and that current entity is used
 * from then on.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

internal class ApplyColorLambda(
    private val template: GraffitiLockscreenTemplate,
    private val entity: WidgetColorEntity,
    private val styleType: Int,
    private val animate: Boolean,
) {

    fun applyColor() {
        template.getThemeViewModel().inspirationTheme.lockWallpaperStyle.backgroundStyle?.let { photoFrame ->
            val colorStr = "#%06X".format(entity.color and 0xFFFFFF)
            photoFrame.photoFrameStartColor = colorStr
            photoFrame.photoFrameEndColor = colorStr
        }
        template.setFreehandEntity(entity)
        template.applyEntityStyle(entity)
        if (styleType == 3) {
            template.getColorController().setCurrentEntity(entity)
            template.setFreehandEntity(entity)
            template.applyEntityStyle(entity)

            // itemType is set on whatever the controller now reports as current, and each later
            // call reads that same current entity, falling back to the passed entity only when the
            // controller returns null.
            template.getColorController().getCurrentEntity()?.itemType = 4
            template.applyEntityLayout(
                template.getColorController().getCurrentEntity() ?: entity,
                template.isNeedRefreshStatic(),
                animate,
                false
            )
            template.applyEntityBackground(
                template.getColorController().getCurrentEntity() ?: entity,
                template.isNeedRefreshStatic(),
                animate
            )
            template.getFreehandController()?.refreshEntity(
                template.getColorController().getCurrentEntity()
                    ?: entity, "WALLPAPER_CHANGE"
            )
            template.getInspirationController()?.refreshEntity(
                template.getColorController().getCurrentEntity()
                    ?: entity, "WALLPAPER_CHANGE"
            )
        } else {
            entity.itemType = 4
            entity.let {
                template.applyEntityLayout(
                    it,
                    template.isNeedRefreshStatic(),
                    animate,
                    false
                )
            }
            template.applyEntityBackground(
                entity,
                template.isNeedRefreshStatic(),
                animate
            )
            template.getFreehandController()
                ?.refreshEntity(entity, "WALLPAPER_CHANGE")
            template.getInspirationController()
                ?.refreshEntity(entity, "WALLPAPER_CHANGE")
        }
    }
}
