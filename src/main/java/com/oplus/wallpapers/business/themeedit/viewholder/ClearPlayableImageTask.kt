/*
 * Clears the holder's wallpaper image view, but only when the style's playable media entity
 * reports that it can play.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle

class ClearPlayableImageTask(
    private val style: HomeWallpaperStyle,
    private val holder: DesktopViewHolder
) {
    suspend fun clear() {
        if (style.playableMediaDBEntity.isPlayableMediaCanPlay()) {
            holder.wallpaperView.setImageDrawable(null)
        }
    }
}
