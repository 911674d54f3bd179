/*
 * Returns the third_party_info_sharing_list_purpose string resource as a CharSequence, read
 * freshly through the held PrivacyPolicyActivity on every invocation.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ThirdPartyListEntry5Text(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = activity.getString(R.string.third_party_info_sharing_list_purpose)
}
