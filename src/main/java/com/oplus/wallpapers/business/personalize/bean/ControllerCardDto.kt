/*
 * Card that hands drawable creation and its lifecycle callbacks to a BaseCropIntentController
 * supplied through setController. It opens jumpIntent with ThemeStoreUtils instead of a plain
 * startActivity. The controller must be set before isAvailable, onShow, onHide, buildCardDrawables
 * or detach is called, because reading the uninitialized lateinit field throws. Only jump checks
 * for this.
 */
package com.oplus.wallpapers.business.personalize.bean

import android.content.Context
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.business.personalize.utils.ThemeStoreUtils

/**
 * A card whose preview drawables come from a [BaseCropIntentController].
 */
class ControllerCardDto(
    title: String,
    titleColor: String?,
    imageStyle: Int,
) : CardDto(title, titleColor, imageStyle) {

    private lateinit var mController: BaseCropIntentController

    override fun isAvailable(): Boolean =
        mController.canHandleIntent(jumpIntent)

    override fun onShow() {
        mController.onPause()
    }

    override fun jump(context: Context) {
        // With no controller set, the jump is skipped silently.
        if (!::mController.isInitialized) {
            return
        }
        jumpIntent?.let {
            ThemeStoreUtils.openThemeStore(context, it)
        }
    }

    override fun onHide() {
        mController.onDestroy()
    }

    override fun buildCardDrawables(
        bConfig: CropConfigEntity?,
        fConfig: CropConfigEntity?,
        isDarkMode: Boolean
    ): CardDrawables? = mController.createCropRequest(bConfig, fConfig, isDarkMode)

    override fun detach() {
        mController.onResume()
    }

    fun setController(controller: BaseCropIntentController) {
        mController = controller
    }
}
