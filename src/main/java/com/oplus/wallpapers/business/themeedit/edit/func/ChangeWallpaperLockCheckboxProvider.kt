/*
 * Supplies the change-wallpaper lock checkbox by looking it up by id inside the lockscreen
 * function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox

internal class ChangeWallpaperLockCheckboxProvider(
    private val view: LockscreenFunctionView,
) : () -> ThemeColorBorderCheckBox {
    /**
     * The lookup runs again on every call, so nothing is cached between calls.
     */
    override fun invoke(): ThemeColorBorderCheckBox =
        view.findViewById(R.id.change_wallpaper_lock_checkbox)
}
