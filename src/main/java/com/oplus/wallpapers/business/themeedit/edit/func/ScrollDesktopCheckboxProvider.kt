/*
 * Looks up the scroll_desktop_checkbox ThemeColorIconCheckbox on the view each time it is invoked,
 * rather than once when the provider is built.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox

/** 延迟获取 scroll_desktop_checkbox 勾选框 */
class ScrollDesktopCheckboxProvider(private val view: DesktopFunctionView) :
    () -> ThemeColorIconCheckbox {

    override fun invoke(): ThemeColorIconCheckbox {
        return view.findViewById(R.id.scroll_desktop_checkbox)
    }
}
