/*
 * Callable action that applies a lock wallpaper style to a holder. It may first clear the
 * wallpaper image, sets template mode 3 for non-default styles, and then refreshes the style, the
 * layers and the wallpaper views, in that order.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

internal class ApplyLockStyleAction(
    private val style: LockWallpaperStyle,
    private val holder: LockViewHolder,
    private val isDefault: Boolean,
) : () -> Unit {

    override fun invoke() {
        val lockWallpaperStyle = style
        if (lockWallpaperStyle.playableMediaDBEntity.isVideo) {
            val hasValidWallpaperPath = InspirationThemeUtils.hasValidWallpaperPath(lockWallpaperStyle.lockWallpaperOnlineId, lockWallpaperStyle.lockImagePathForMixWallpaper)
            // A video style with no valid wallpaper path leaves the wallpaper view with a null
            // drawable.
            if (!hasValidWallpaperPath) {
                holder.wallpaperView.setImageDrawable(null)
            }
        }
        if (!isDefault) {
            holder.getTemplate().setMode(3)
        }
        holder.refreshLockStyle()
        holder.getTemplate().refreshLayers()
        holder.updateLockWallpaperViews(lockWallpaperStyle)
    }
}
