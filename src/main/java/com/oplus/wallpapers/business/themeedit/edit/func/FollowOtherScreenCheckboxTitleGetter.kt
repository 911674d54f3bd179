/*
 * Finds the title text of the follow-other-screen checkbox by id in the DesktopFunctionView, doing
 * a new lookup on each call.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class FollowOtherScreenCheckboxTitleGetter(private val view: DesktopFunctionView) :
    Function0<TextView> {
    override fun invoke() =
        view.findViewById<TextView>(R.id.follow_other_screen_desk_checkbox_title)
}
