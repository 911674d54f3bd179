/*
 * Refreshes the graffiti lockscreen's images and colors from the template's current state, with
 * optional bitmaps and background style taking precedence over stored values. The freehand and
 * fashion segments take separate color paths, the photo frame start color is applied last, and
 * layout visibility is updated only when no edit panel exists.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.rely.utils.DeviceUtil

private fun refreshStyle(
    template: GraffitiLockscreenTemplate,
    middleBitmap: Bitmap?,
    topBitmap: Bitmap?,
    backgroundStyle: BackgroundStyle?
) {
    val screenState = template.viewModel.getScreenState()
    // Only on a fold-only device editing across screen sizes with segment 0 selected is the middle
    // bitmap copied from the shared inspiration data; it becomes null if that data holds no
    // GraffitiDifference.
    if (
        DeviceUtil.isFoldOnlyDeviceState(template.context)
        && (screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL || screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE)
        && template.getFreehandStyle().segmentSelectIndex == 0
    ) {
        val inspirationData = ViewModelManagerRegistry.getInspirationData(template.viewModel)
        val graffitiDifference = template.getGraffitiDifference()
        if (graffitiDifference != null) {
            val lockWallpaperStyle =
                inspirationData?.extThemeData?.extLockWallpaperStyle
            graffitiDifference.middleBitmap =
                (lockWallpaperStyle?.difference as? GraffitiDifference)?.middleBitmap
        }
    }
    if (template.getFreehandStyle().segmentSelectIndex == 1) {
        val middleImageView = template.getFashionView()
        // Passed bitmaps win; null arguments fall back to those stored in the GraffitiDifference.
        template.setFashionBitmap(
            middleImageView,
            middleBitmap ?: template.getGraffitiDifference()?.middleBitmap
        )
        val topImageView = template.getTopImageView()
        template.setTopBitmap(
            topImageView,
            topBitmap ?: template.getGraffitiDifference()?.stickyBitmap
        )
        template.graffitiTextView?.requestLayout()
        template.applyGraffitiColor(template.viewModel.widgetColor)
    } else {
        template.viewModel.widgetColor?.let {
            template.applyColorWithOptions(
                it,
                template.isNeedRefreshStatic(),
                true
            )
        }
    }
    // Set after the segment colors so a non-empty photo frame start color overrides them;
    // Color.parseColor accepts text such as "#FF0000" and throws IllegalArgumentException on text
    // it cannot parse.
    backgroundStyle?.let { bgStyle ->
        bgStyle.photoFrameStartColor?.let { photoFrameStartColor ->
            if (!TextUtils.isEmpty(photoFrameStartColor)) {
                template.graffitiTextView?.setTextColor(
                    Color.parseColor(photoFrameStartColor)
                )
            }
        }
    }
    if (template.editPanel == null && template.isLayoutReady()) {
        template.setNeedRefresh(false)
        template.updateLayoutVisibility()
    }
}
