/*
 * Resolves the text about exporting provided personal information from the activity's resources
 * when the instance is invoked.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportProvidedInfoText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    internal fun getExportProvidedInfoText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_provided_personal_info)
    }

    /**
     * Calling the object as a function delegates to the getter unchanged.
     */
    override operator fun invoke(boldBody: TextView): CharSequence = getExportProvidedInfoText(boldBody)
}
