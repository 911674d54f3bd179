/*
 * Shows the wallpaper-lost toast in the given scope for the holder's activity. It then dispatches
 * screen action flag 1, with the current view state and false, for the holder's view-model
 * aggregate.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.utils.ToastHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun showWallpaperLostHintCoroutine(scope: CoroutineScope, holder: LockViewHolder, state: ThemeViewStateArgs) {
    ToastHelper.showToastForObject(scope, holder.viewModelAggr.activity, R.string.inspiration_wallpaper_lost_hint)
    ScreenEventHelper.dispatchActionWithFlag(holder.viewModelAggr, 1, state, false)
}
