/*
 * Finds the system color picker checkbox by id in the given DesktopFunctionView, doing a new
 * lookup on each call with nothing cached.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox

/** 系统取色勾选框 */
internal class EditSystemColorPickerGetter(private val view: DesktopFunctionView) :
    Function0<ThemeColorIconCheckbox> {
    override fun invoke() = view.findViewById<ThemeColorIconCheckbox>(R.id.edit_system_color_picker)
}
