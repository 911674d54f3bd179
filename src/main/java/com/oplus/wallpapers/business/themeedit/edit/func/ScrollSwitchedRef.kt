/*
 * Forwards each scroll-switch state change to the desktop view's onWallpaperScrollSwitched.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

internal class ScrollSwitchedRef(
    private val view: DesktopFunctionView
) : (Boolean) -> Unit {
    override fun invoke(isSwitchOn: Boolean) = view.onWallpaperScrollSwitched(isSwitchOn)
}
