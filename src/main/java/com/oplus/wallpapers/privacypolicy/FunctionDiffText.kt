/*
 * Offers two lookups through the activity: invoke returns the export function-diff string, while
 * getFunctionDiffText returns a separate function-diff string resource.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class FunctionDiffText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(
            R.string.wallpaper_personal_info_policy_export_function_diff
        )
    }

    /**
     * Reads a different resource than invoke, and boldBody is not consulted.
     */
    internal fun getFunctionDiffText(boldBody: TextView):  CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_function_diff)
    }
}
