/*
 * Callback that asks the template's view model, through WallpaperEvents, to refresh.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents

internal class RefreshCallback(
    private val template: BaseLockscreenTemplate,
) : () -> Unit {

    override fun invoke() {
        WallpaperEvents.notifyRefresh(template.viewModel)
    }
}
