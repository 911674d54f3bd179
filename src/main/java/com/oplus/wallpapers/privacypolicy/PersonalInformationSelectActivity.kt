/*
 * Hosts the list of collected-information entries. On devices that are neither unfolded nor
 * tablets it requests portrait before creation, then shows the selection fragment in the root
 * container.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.garberex.appcompat.baseview.base.COUIBaseActivity
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.DisplayUtils

class PersonalInformationSelectActivity : COUIBaseActivity() {
    /**
     * Fold status 1 allows user-chosen orientation; any other value forces portrait.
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
        setContentView(R.layout.activity_component_main) // 直接使用布局
        supportFragmentManager.inTransaction {
            replace(R.id.rootView, PersonalInformationSelectFragment())
        }
    }
}
