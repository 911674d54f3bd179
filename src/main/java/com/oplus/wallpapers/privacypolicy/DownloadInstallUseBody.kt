/*
 * Produces the download, install and use paragraph of the user agreement; invoke delegates to a
 * private getter returning one resource string from the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class DownloadInstallUseBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getDownloadInstallUseBody(body)
    }

    private fun getDownloadInstallUseBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_download_install_use)
    }
}
