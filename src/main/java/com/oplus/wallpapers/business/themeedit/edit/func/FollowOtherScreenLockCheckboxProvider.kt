/*
 * Supplies the follow-other-screen lock checkbox by looking it up by id inside the lockscreen
 * function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox

internal class FollowOtherScreenLockCheckboxProvider(
    private val view: LockscreenFunctionView,
) : () -> ThemeColorBorderCheckBox {
    /**
     * The lookup runs again on every call, so nothing is cached between calls.
     */
    override fun invoke(): ThemeColorBorderCheckBox =
        view.findViewById(R.id.follow_other_screen_lock_checkbox)
}
