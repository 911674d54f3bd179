/*
 * Produces the questions-and-suggestions paragraph; invoke delegates to a private getter that
 * returns one string resource, resolved through the activity, unchanged.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportQuestionsBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getExportQuestionsBody(body)
    }

    private fun getExportQuestionsBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_questions_suggestions)
    }
}
