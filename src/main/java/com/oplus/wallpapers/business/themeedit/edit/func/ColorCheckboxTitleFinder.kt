/*
 * Finds the desktop color checkbox's title TextView each time it is invoked, yielding null if
 * absent.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class ColorCheckboxTitleFinder(private val view: DesktopFunctionView) : () -> TextView? {
    override fun invoke(): TextView? =
        view.findViewById<TextView>(R.id.change_color_desktop_checkbox_title)
}
