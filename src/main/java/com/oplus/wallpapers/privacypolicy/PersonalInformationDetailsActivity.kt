/*
 * Hosts the personal information detail screen: on devices that are neither unfolded nor tablets
 * it requests portrait, then places a new details fragment in the root container, forwarding the
 * caller's "flag" extra as the fragment argument "flag_key" that picks which entry is shown.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.garberex.appcompat.baseview.base.COUIBaseActivity
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.DisplayUtils

class PersonalInformationDetailsActivity : COUIBaseActivity() {

    /**
     * A fold status of 1 yields user-chosen orientation; every other value yields portrait.
     */
    override fun r(foldStatus: Int): Int {
        return when (foldStatus) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_USER
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!DisplayUtils.isSystemFoldingOpen(this) && !DisplayUtils.isPadDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_component_main)
        // A missing extra gives -1, which the fragment treats as no specific entry.
        val menuIndex = intent.getIntExtra("flag", -1)
        val fragment = PersonalInformationDetailsFragment()
        val bundle = fragment.arguments ?: Bundle()
        bundle.putInt("flag_key", menuIndex)
        fragment.arguments = bundle
        supportFragmentManager.inTransaction {
            replace(R.id.rootView, fragment)
        }
    }
}
