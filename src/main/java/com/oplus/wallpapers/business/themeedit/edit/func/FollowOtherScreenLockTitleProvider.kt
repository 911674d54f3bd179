/*
 * Supplies the title text view for the follow-other-screen lock checkbox, found by id in the
 * lockscreen function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class FollowOtherScreenLockTitleProvider(
    private val view: LockscreenFunctionView,
) : () -> TextView {
    override fun invoke(): TextView =
        view.findViewById(R.id.follow_other_screen_lock_checkbox_title)
}
