/*
 * Shows the wallpaper-lost hint as a toast in the given coroutine scope, then dispatches a screen
 * action for the holder's view model.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.utils.ToastHelper
import kotlinx.coroutines.CoroutineScope

class ShowWallpaperLostHintTask(
    private val holder: DesktopViewHolder,
    private val args: ThemeViewStateArgs
) {
    fun show(scope: CoroutineScope) {
        ToastHelper.showToastForScope(scope, holder.viewModel.context, R.string.inspiration_wallpaper_lost_hint)
        // The action is requested after the toast call and carries the same args this task was
        // constructed with.
        ScreenEventHelper.dispatchAction(
            holder.viewModel,
            1,
            args,
            2,
            false
        )
    }
}
