/*
 * Builds the third-party service paragraph by formatting the shared-information phrase into its
 * template and passing it with the TextView to a. It then calls g with that same phrase and a
 * lambda that launches PrivacyPolicyActivity.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class ThirdPartyServiceLinks(
    private val activity: PrivacyPolicyActivity,
) {
    fun buildServiceLinkText(textView: TextView): CharSequence {
        val sharedData = activity.getString(R.string.wallpaper_personal_info_policy_third_party_shared_information)

        val linkText = a(
            activity.getString(R.string.wallpaper_personal_info_policy_third_party_service_url, sharedData),
            textView,
        )

        // Clicking the shared-information link reopens this activity on another page
        return linkText.g(
            activity.getString(R.string.wallpaper_personal_info_policy_third_party_shared_information)
        ) {
            // The intent is built from the TextView's context but is started through the held
            // activity; it carries the integer 4 under the "flag" extra key.
            val intent = Intent(textView.context, PrivacyPolicyActivity::class.java).apply {
                putExtra("flag", 4)
            }
            activity.startActivity(intent)
        }
    }
}
