/*
 * Supplies the rule_9 paragraph as text, resolved from string resources through the activity per
 * invocation.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class Rule9Span(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(boldBody: TextView): CharSequence {
        return activity.getString(R.string.rule_9)
    }
}
