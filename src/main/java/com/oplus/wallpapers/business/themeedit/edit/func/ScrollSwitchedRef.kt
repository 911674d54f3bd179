package com.oplus.wallpapers.business.themeedit.edit.func

/**
 * Passes the new wallpaper scroll state to the view.
 */
internal class ScrollSwitchedRef(
    private val view: DesktopFunctionView
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = view.onWallpaperScrollSwitched(p1)
}
