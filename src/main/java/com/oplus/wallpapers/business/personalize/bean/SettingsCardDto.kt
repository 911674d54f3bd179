/*
 * Card that builds its preview from an optional WallpaperCropController. When no crop controller
 * is set, it falls back to rendering the SettingsController's view as a drawable. Lifecycle
 * callbacks reach the crop controller only when one is set, so a card without one ignores them.
 */
package com.oplus.wallpapers.business.personalize.bean

import com.oplus.settingstilelib.base.SettingsController
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.controller.WallpaperCropController
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp

/**
 * A card whose preview comes from a [WallpaperCropController], or from the
 * settings tile view when no such controller is set.
 */
class SettingsCardDto(
    title: String,
    titleColor: String?,
    imageStyle: Int,
) : CardDto(title, titleColor, imageStyle) {

    var controller: WallpaperCropController? = null
    private lateinit var mController: SettingsController

    override fun onShow() {
        controller?.onRelease()
    }

    override fun onHide() {
        controller?.onShow()
    }

    override fun detach() {
        controller?.onHide()
    }

    override fun buildCardDrawables(
        bConfig: CropConfigEntity?,
        fConfig: CropConfigEntity?,
        isDarkMode: Boolean
    ): CardDrawables? {
        // The fallback path reads the lateinit settings controller, so setSettingsController must
        // already have been called whenever controller is null.
        val previewDrawable = if (controller != null) {
            controller!!.createPreviewDrawable(bConfig, isDarkMode)
        } else {
            val view = mController.createView(AbsWallpapersApp.getAppScope(), null)
            BitmapUtil.captureViewAsDrawable(view)
        }
        // Without a crop controller, the mask and video drawables stay null and only the preview
        // is filled.
        val maskDrawable = controller?.createCropDrawable(fConfig, isDarkMode)
        val videoDrawable = controller?.getDefaultDrawable()
        return CardDrawables(previewDrawable, maskDrawable, videoDrawable)
    }

    fun setSettingsController(controller: SettingsController) {
        mController = controller
    }
}
