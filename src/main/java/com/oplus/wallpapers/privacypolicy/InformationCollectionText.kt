/*
 * Builds the information-collection text by inserting the third-party-info string into a template
 * resource, then passing the result and view through a and e.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

internal class InformationCollectionText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_export_information_collection,
            activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_info)
        )
        val linkSpan = a(text, view)
        // The string passed to e is the same third-party-info value inserted above, so it matches
        // a substring of the text.
        return linkSpan.e(
            activity.getString(
                R.string.wallpaper_personal_info_policy_export_third_party_info
            )
        )
    }
}
