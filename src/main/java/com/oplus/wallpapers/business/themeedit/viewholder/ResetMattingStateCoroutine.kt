/*
 * Hides the depth view, then refreshes the layers, but only when the holder has a wallpaper view.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.core.ability.scalable.ScalableView

internal suspend fun resetMattingStateCoroutine(holder: LockViewHolder) {
    holder.setDepthVisible(false)
    val view: ScalableView? = holder.wallpaperView
    if (view == null) {
        return
    }
    holder.refreshLayers()
}
