/*
 * Observer for StaticWallpaperPreviewItem values whose invoke ignores every item it receives.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem

class PreviewItemObserver : (StaticWallpaperPreviewItem) -> Unit {
    override fun invoke(item: StaticWallpaperPreviewItem) {
    }
}
