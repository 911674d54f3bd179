/*
 * Dispatches an event-finish notice for the holder's view model. Although declared suspend, it
 * runs straight through.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper

internal suspend fun notifyWallpaperChanged(
    holder: WallpaperEditViewHolder<*>
) {
    ThemeEditEventHelper.dispatchEventFinish(holder.viewModel)
}
