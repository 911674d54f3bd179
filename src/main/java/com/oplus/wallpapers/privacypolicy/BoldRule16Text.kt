/*
 * Returns the rule_16 string resource, read freshly through the held PrivacyPolicyActivity's
 * resources on every invocation.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class BoldRule16Text(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = activity.getString(R.string.rule_16)
}
