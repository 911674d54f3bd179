/*
 * Supplies the rule_2 paragraph as text, fetched from string resources through the activity each
 * time.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class Rule2Span(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(boldBody: TextView): CharSequence {
        return activity.getString(R.string.rule_2)
    }
}
