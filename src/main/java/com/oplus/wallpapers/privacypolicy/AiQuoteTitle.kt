/*
 * Implements a TextView-to-text function that yields the AI quote title from the activity's string
 * resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * AI金句标题
 */
class AiQuoteTitle(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv and resolves the string anew on each call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_ai_quote)
    }
}
