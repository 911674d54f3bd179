/*
 * Adapts a Boolean callback by passing the enlarge-wallpaper switch state straight to the view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

internal class EnlargeSwitchedRef(
    private val view: LockscreenFunctionView
) : (Boolean) -> Unit {

    override fun invoke(isSwitchOn: Boolean) = view.onEnlargeWallpaperSwitched(isSwitchOn)
}
