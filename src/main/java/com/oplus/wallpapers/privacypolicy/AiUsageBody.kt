/*
 * Produces the AI usage paragraph for the policy screen: invoke delegates to a private getter that
 * resolves one string resource through the activity, with no formatting.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class AiUsageBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getAiUsageBody(body)
    }

    private fun getAiUsageBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_ai_usage_info)
    }
}
