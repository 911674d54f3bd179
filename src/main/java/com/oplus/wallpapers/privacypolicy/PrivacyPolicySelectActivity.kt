/*
 * Hosts the privacy policy selection screen: onCreate settles the orientation, inflates the
 * layout, then hands SelectFragmentReplacer to inTransaction so PrivacyPolicySelectFragment lands
 * in rootView.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import com.garberex.appcompat.baseview.base.COUIBaseActivity
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.DisplayUtils

class PrivacyPolicySelectActivity : COUIBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is forced only on devices that are neither unfolded foldables nor pads, and it
        // is requested before super.onCreate and layout inflation.
        if (!DisplayUtils.isSystemFoldingOpen(this) && !DisplayUtils.isPadDevice()) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_component_main)
        supportFragmentManager.inTransaction(body = SelectFragmentReplacer)
    }

    // Orientation to use for the given fold status: landscape only for status 1
    override fun r(foldStatus: Int): Int {
        // Returns Configuration orientation constants; any status other than 1, such as 2 or -1,
        // falls back to portrait.
        return when (foldStatus) {
            0 -> ORIENTATION_PORTRAIT
            1 -> ORIENTATION_LANDSCAPE
            else -> ORIENTATION_PORTRAIT
        }
    }

}
