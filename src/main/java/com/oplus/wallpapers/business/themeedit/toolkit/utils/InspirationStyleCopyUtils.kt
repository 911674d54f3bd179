/*
 * Copies the lock wallpaper's freehand brushstroke style and background style into the given
 * aggregator's theme. The source is the aggregator the registry returns for it. Each style goes
 * through ParcelableUtils.copyParcelable and is assigned only when both the source and target
 * chains are non-null.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.util.ParcelableUtils

object InspirationStyleCopyUtils {
    @JvmStatic
    fun copyLockWallpaperStyles(otherViewModelAggr: ViewModelAggregator) {
        val inspirationViewModelAggr = ViewModelManagerRegistry.getViewModelAggr(otherViewModelAggr)
        inspirationViewModelAggr?.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.let { sourceStyle ->
            otherViewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                freehandBrushstrokesStyle = ParcelableUtils.copyParcelable(sourceStyle)
            }
        }
        // Handled on its own, so a missing brushstroke style does not stop the background copy.
        inspirationViewModelAggr?.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.let { sourceStyle ->
            otherViewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                backgroundStyle = ParcelableUtils.copyParcelable(sourceStyle)
            }
        }
    }
}
