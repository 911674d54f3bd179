/*
 * Forwards a thumbnail selection, the chosen WallpaperListItem and its index, to the activity's
 * onThumbnailSelected as a two-argument callback.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem

class ThumbnailSelectionReference(
    private val activity: OnlineStaticWallpaperPreviewActivity,
) : (WallpaperListItem, Int) -> Unit {
    override fun invoke(item: WallpaperListItem, index: Int) {
        activity.onThumbnailSelected(item, index)
    }
}
