/*
 * Acts as a TextView-to-text function giving the AI quote usage text from the activity's
 * resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * AI金句使用说明
 */
class AiQuoteUsageText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The TextView argument is unused, and the lookup repeats on every call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_ai_quote_usage)
    }
}
