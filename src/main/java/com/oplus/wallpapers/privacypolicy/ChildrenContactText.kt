/*
 * Builds the children's contact paragraph for a policy page. The not-for-children phrase is
 * formatted into the contact message, which goes with the body view to f.a, and the same phrase is
 * then passed to e.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class ChildrenContactText(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(body: TextView): CharSequence {
        val notForChildren = activity.getString(
            R.string.wallpaper_personal_info_policy_not_for_children
        )
        // The phrase given to e is read again from the same resource, so it matches the substring
        // already formatted into the message.
        return f.a(
            activity.getString(
                R.string.wallpaper_personal_info_policy_contact_for_children,
                notForChildren
            ),
            body
        ).e(
            activity.getString(
                R.string.wallpaper_personal_info_policy_not_for_children
            )
        )
    }
}
