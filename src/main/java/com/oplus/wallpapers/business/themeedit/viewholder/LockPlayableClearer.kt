/*
 * Clears the drawable on the holder's first last-style image, but only when the style's playable
 * media can play; otherwise nothing changes.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

class LockPlayableClearer(private val style: LockWallpaperStyle, private val holder: LockViewHolder) {
    suspend operator fun invoke() {
        if (style.playableMediaDBEntity.isPlayableMediaCanPlay) {
            holder.getLastStyleFirst().setImageDrawable(null)
        }
    }
}
