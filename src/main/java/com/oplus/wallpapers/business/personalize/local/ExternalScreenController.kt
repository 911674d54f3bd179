/*
 * Describes the external-screen entry, which never supplies card artwork and builds its intent
 * only on tablet devices.
 */
package com.oplus.wallpapers.business.personalize.local

import android.content.Intent
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.rely.utils.DeviceUtil

/**
 * 外屏主题
 */
class ExternalScreenController : BaseCropIntentController() {
    companion object {}

    override fun createCropRequest(
        wallpaperBean: CropConfigEntity?,
        lockWallpaperBean: CropConfigEntity?,
        shouldLoadCache: Boolean
    ): CardDrawables? {
        return null
    }

    override fun copyIntent(): Intent? {
        var intent: Intent? = null
        // Every non-tablet device gets null; a tablet gets an explicit action limited to a single
        // package.
        if (DeviceUtil.isTabletDevice()) {
            intent = Intent("com.oplus.uxdesign.externalScreen.ENTER_MAIN_ACTION")
            intent.setPackage("com.oplus.uxdesign")
        }
        return intent
    }
}
