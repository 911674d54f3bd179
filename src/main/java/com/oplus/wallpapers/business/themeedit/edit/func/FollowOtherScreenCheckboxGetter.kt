/*
 * Finds the follow-other-screen checkbox by id in the given DesktopFunctionView, doing a new
 * lookup on each call with nothing cached.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox

/** 跟随另一屏幕勾选框 */
internal class FollowOtherScreenCheckboxGetter(private val view: DesktopFunctionView) :
    Function0<ThemeColorEditCheckBox> {
    override fun invoke() = view.findViewById<ThemeColorEditCheckBox>(R.id.follow_other_screen_desk_checkbox)
}
