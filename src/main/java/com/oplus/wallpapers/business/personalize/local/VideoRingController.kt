/*
 * Builds the video-ring entry intent. It never supplies card artwork, returns null on lid-fold and
 * pad devices, and otherwise uses the first of two theme-store targets that resolves on the
 * device.
 */
package com.oplus.wallpapers.business.personalize.local

import android.content.Intent
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.IntentUtil
import com.oplus.wallpapers.rely.utils.WallpaperLog

class VideoRingController : BaseCropIntentController() {
    companion object {}

    override fun createCropRequest(
        wallpaperBean: CropConfigEntity?,
        lockWallpaperBean: CropConfigEntity?,
        shouldLoadCache: Boolean
    ): CardDrawables? {
        return null
    }

    override fun copyIntent(): Intent? {
        val context = AbsWallpapersApp.getContext()
        val isLFold: Boolean = DeviceUtil.hasLidFoldConfig(context.resources)
        if (isLFold || DeviceUtil.isPadDevice()) {
            // l fold 和 pad 过流程跳转
            return null
        }
        // The same Intent is changed in place, so the fallback replaces both its package and its
        // action.
        val intent = Intent()
        intent.setPackage("com.heytap.themestore")
        intent.action = "com.oplus.themestore.action.VIDEORING_INDIVIDUATION"
        // heytap themestore 不可用，跳转 oplus themestore
        if (!IntentUtil.isIntentAvailable(context, intent)) {
            intent.setPackage("com.oplus.themestore")
            intent.action = "com.oplus.themestore.basic.action.VIDEORING_INDIVIDUATION"
            // oplus themestore不可用，跳转过流程
            if (!IntentUtil.isIntentAvailable(context, intent)) {
                WallpaperLog.logDebug("InnerWallpaper", "VideoRingController", "video ring page not exsist")
                return null
            }
        }
        return intent
    }
}
