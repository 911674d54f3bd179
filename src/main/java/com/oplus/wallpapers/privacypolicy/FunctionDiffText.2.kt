package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class FunctionDiffText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    /**
     * The TextView is not used; only a resource string is returned.
     */
    internal fun getFunctionDiffText(boldBody: TextView):  CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_function_diff)
    }

    override operator fun invoke(boldBody: TextView): CharSequence = getFunctionDiffText(boldBody)
}
