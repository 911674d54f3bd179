/*
 * Finds the title text of the desktop icon checkbox by id in the DesktopFunctionView, doing a new
 * lookup on each call.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class IconDesktopCheckboxTitleGetter(private val view: DesktopFunctionView) :
    Function0<TextView> {
    override fun invoke() = view.findViewById<TextView>(R.id.icon_desktop_checkbox_title)
}
