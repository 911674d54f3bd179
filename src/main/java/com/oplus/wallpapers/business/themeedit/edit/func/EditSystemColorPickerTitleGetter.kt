/*
 * Finds the title text of the system color picker checkbox by id in the DesktopFunctionView, doing
 * a new lookup on each call.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

/** 系统取色勾选框标题 */
internal class EditSystemColorPickerTitleGetter(private val view: DesktopFunctionView) :
    Function0<TextView> {
    override fun invoke() = view.findViewById<TextView>(R.id.edit_system_color_picker_title)
}
