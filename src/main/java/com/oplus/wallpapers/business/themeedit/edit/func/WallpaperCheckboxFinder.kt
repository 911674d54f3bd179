/*
 * Looks up the desktop wallpaper checkbox by id on each call, returning null when the view
 * hierarchy lacks it.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox

internal class WallpaperCheckboxFinder(private val view: DesktopFunctionView) :
    () -> ThemeColorEditCheckBox? {
    override fun invoke(): ThemeColorEditCheckBox? =
        view.findViewById<ThemeColorEditCheckBox>(R.id.change_wallpaper_desktop_checkbox)
}
