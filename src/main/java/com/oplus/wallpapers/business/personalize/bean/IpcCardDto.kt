/*
 * Card that hands drawable creation and its lifecycle callbacks to an IpcCardController and opens
 * jumpIntent with ThemeStoreUtils. isAvailable is inherited from CardDto, so availability depends
 * only on whether the intent can be handled. setController must be called before onShow, onHide,
 * buildCardDrawables or detach, because reading the uninitialized lateinit field throws.
 */
package com.oplus.wallpapers.business.personalize.bean

import android.content.Context
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.ipc.IpcCardController
import com.oplus.wallpapers.business.personalize.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog

/**
 * A card with a preview drawable after inter-process communication.
 */
class IpcCardDto(
    title: String,
    titleColor: String?,
    imageStyle: Int,
) : CardDto(title, titleColor, imageStyle) {

    companion object {
        private const val TAG = "IPCCardDto"
    }

    private lateinit var mController: IpcCardController

    override fun onShow() {
        mController.onPause()
    }

    override fun jump(context: Context) {
        // Returns before logging or opening anything when no controller has been set.
        if (!::mController.isInitialized) {
            return
        }
        WallpaperLog.logInfo("InnerWallpaper", TAG, "startActivity mJumpIntent：$jumpIntent")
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

    fun setController(controller: IpcCardController) {
        mController = controller
    }
}
