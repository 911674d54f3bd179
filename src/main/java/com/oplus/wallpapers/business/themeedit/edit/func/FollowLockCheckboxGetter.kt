/*
 * Finds the follow-lock-screen checkbox by id in the given DesktopFunctionView, doing a new lookup
 * on each call with nothing cached between calls.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox

/** 跟随锁屏勾选框 */
internal class FollowLockCheckboxGetter(private val view: DesktopFunctionView) :
    Function0<ThemeColorBorderCheckBox> {
    override fun invoke() =
        view.findViewById<ThemeColorBorderCheckBox>(R.id.follow_lock_wallpaper_desktop_checkbox)
}
