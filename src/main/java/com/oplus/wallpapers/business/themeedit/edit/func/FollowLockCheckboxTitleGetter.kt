/*
 * Finds the title text of the follow-lock-screen checkbox by id in the DesktopFunctionView, doing
 * a new lookup on each call.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class FollowLockCheckboxTitleGetter(private val view: DesktopFunctionView) : Function0<TextView> {
    override fun invoke(): TextView {
        return view.findViewById(R.id.follow_lock_wallpaper_desktop_checkbox_title)
    }
}
