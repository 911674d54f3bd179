/*
 * Builds the transparency paragraph by formatting one localized string with another as its
 * argument. The result goes through f.a with the TextView, and e is then called with that same
 * argument text.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

/**
 * Job: 打造公开透明
 *
 * 构建公开透明文本
 */

class TransparencyBody(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    internal fun buildTransparencyText(body: TextView): CharSequence {
        val transparencyKey = activity.getString(R.string.wallpaper_personal_info_policy_transparency_1)
        // The argument string is kept in transparencyKey so that e receives exactly the text
        // inserted into the formatted sentence.
        val fullText = activity.getString(R.string.wallpaper_personal_info_policy_transparency, transparencyKey)
        return f.a(fullText, body).e(transparencyKey)
    }

    override fun invoke(boldBody: TextView): CharSequence = buildTransparencyText(boldBody)
}
