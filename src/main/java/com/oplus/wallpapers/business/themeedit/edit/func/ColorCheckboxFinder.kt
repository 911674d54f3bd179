/*
 * Looks up the desktop color checkbox in the view's hierarchy on each call, yielding null when no
 * view carries that id.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox

internal class ColorCheckboxFinder(private val view: DesktopFunctionView) :
    () -> ThemeColorEditCheckBox? {
    override fun invoke(): ThemeColorEditCheckBox? =
        view.findViewById<ThemeColorEditCheckBox>(R.id.change_color_desktop_checkbox)
}
