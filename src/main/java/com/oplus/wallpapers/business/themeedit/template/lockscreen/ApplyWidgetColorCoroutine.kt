package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents

/**
 * Applies the current widget colors to the template and updates the
 * UI components accordingly.
 */
internal fun ApplyWidgetColorCoroutine(
    template: FashionLockscreenTemplate,
    bitmap: Bitmap?,
    colorChanged: Boolean,
) {
    // Segment 1: re-render the fashion artwork
    if (template.brushStyle.segmentSelectIndex == 1) {
        template.applyFashionStyle(template.fashionView, bitmap)
        WallpaperEvents.notifyRefresh(template.viewModel)
    }
    // Sampling and the color refresh run for every segment, after the segment 1 redraw and before
    // the segment 0 update.
    template.requestSamplingArea()
    template.refreshFashionColorStatic(template.viewModel.currentColorEntity)
    // Segment 0: update middle text view colors
    if (template.brushStyle.segmentSelectIndex == 0) {
        // Without a current color entity the color step is skipped, but the middle text view is
        // still recovered.
        template.viewModel.currentColorEntity?.let { colorEntity ->
            template.applyFreehandColorEntity(
                colorEntity,
                template.isBrightWallpaperStatic(),
                true,
                colorChanged,
            )
        }
        template.recoverMiddleTextViewStatic()
    }
    // Leave interactive mode when there is no edit panel
    if (template.editPanel == null && template.isInteractiveStatic()) {
        template.setInteractive(false)
        template.hideEditPanel()
    }
}
