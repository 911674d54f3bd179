/*
 * Builds the more-info paragraph by formatting the read-policy phrase into its message. The result
 * is passed with the body view through f.a, e and g, and each of these calls is keyed by that same
 * phrase.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class MoreInfoLink(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(body: TextView): CharSequence {
        val readPolicy = activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy)
        val moreInfo = activity.getString(R.string.wallpaper_personal_info_policy_more_info, readPolicy)
        // e and g each receive the read-policy phrase fetched again, so both match the substring
        // already formatted into moreInfo.
        return f.a(moreInfo, body).e(
            activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy)
        ).g(
            activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy)
        ) {
            // This lambda, handed to g, builds an intent for another PrivacyPolicyActivity with
            // extra flag set to 2 and starts it from the activity.
            val intent = Intent(body.context, PrivacyPolicyActivity::class.java)
            intent.putExtra("flag", 2)
            activity.startActivity(intent)
        }
    }
}
