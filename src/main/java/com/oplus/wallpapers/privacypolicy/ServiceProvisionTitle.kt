/*
 * Supplies the third-party service-provision heading of the personal information policy export as
 * plain resource text, ignoring the TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

// 服务提供
internal class ServiceProvisionTitle(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    /**
     * invoke only delegates, letting the class be used as a (TextView) -> CharSequence function.
     */
    override fun invoke(textView: TextView): CharSequence = buildText(textView)

    fun buildText(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_service_provision)
    }
}
