package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.base.utils.ToastHelper
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.rely.utils.AppLogger

class LockscreenFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUIScrollView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "LockscreenFunctionView"
    }

    private lateinit var viewModelAggr: ViewModelAggregator
    private var isPageDragging = false
    private var downloadDialog: androidx.appcompat.app.AlertDialog? = null
    private var aiMattingDialog: androidx.appcompat.app.AlertDialog? = null

    private var screenState: ScreenState = ScreenState.NORMAL
    private var currentPosition = -1
    private lateinit var firstClickListener: OnClickListener
    private val depthClickListener = OnClickListener { showUnsupportedVideoDepthToast() }
    private lateinit var checkChangeListener: CheckChangeListener
    private lateinit var changeWallpaperObserver: Observer<Any>
    private lateinit var eventObserver: Observer<Any>
    private lateinit var checkboxObserver: Observer<InitViewState>
    /**
     * check whether AI matting function is downloaded
     */
    private fun isAiMattingDownloaded(isChecked: Boolean): Boolean {
        val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        val entity = lockWallpaperStyle?.playableMediaDBEntity
        val differenceExt = getExtDifference(viewModelAggr.themeData)
        val hasDepthBitmap = differenceExt?.depthBitmap != null
        val hasDepthVideoUri = !entity?.videoDepthMediaUri.isNullOrEmpty()
        AppLogger.d(
            TAG, "checkIfAiMattingDownloaded---isPlayableMediaCanPlay:${entity?.isPlayableMediaCanPlay()}---hasDepthBitmap:$hasDepthBitmap" +
            "---hasVideoDepth:${hasDepthVideoUri}"
        )
        // Playable (video) media needs a depth video URI only when the option is being turned on;
        // turning it off never requires the plugin, so it returns true at once.
        if ((entity?.isPlayableMediaCanPlay() == true) && (hasDepthVideoUri || !isChecked)) {
            return true
        }
        // Same rule for still media, where the depth bitmap stands in for the depth video. When
        // the entity is null, neither branch matches and the plugin checks below decide.
        if ((entity?.isPlayableMediaCanPlay() == false) && (hasDepthBitmap || !isChecked)) {
            return true
        }
        // A plugin that is still downloading is asked to init first, so its result wins over the
        // media-type choice below. The video plugin is checked before the image plugin.
        if (getAiUnitFunction()?.videoMattingPlugin?.isDownloading() == true) {
            return getAiUnitFunction()?.videoMattingPlugin?.initUnit() ?: false
        }
        if (getAiUnitFunction()?.plugin?.isDownloading() == true) {
            return getAiUnitFunction()?.plugin?.initUnit() ?: false
        }
        // With no download running, the plugin is picked by media type: video matting for playable
        // media, the image plugin otherwise. A null entity falls to the image plugin.
        return if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay() == true) {
            getAiUnitFunction()?.videoMattingPlugin?.initUnit() ?: false
        } else {
            getAiUnitFunction()?.plugin?.initUnit() ?: false
        }
    }

    private fun showUnsupportedVideoDepthToast() {
        val entity = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        // The toast shows for playable media, or when the panel is a function type; all other
        // clicks on the greyed checkbox are silent.
        if (entity?.isPlayableMedia != true && !isPanelFunctionType()) return
        ToastHelper.showToastForObject(
            this,
            context,
            R.string.not_support_video_depth
        )
    }

    private fun onEnlargeWallpaperSwitched(isSwitchOn: Boolean) {
        AppLogger.d(TAG, "enlargeWallpaperSwitched isSwitchOn $isSwitchOn")
        EffectEvents.setEffectVisible(viewModelAggr, isSwitchOn)
    }

    private fun refreshFollowOtherScreenState() {
        updateCheckboxVisibility()
        checkDepthViewEnable()
        // Follow-other-screen preview only matters when the screen and edit sizes differ; in these
        // three matching states only visibility and depth enablement are refreshed.
        if (screenState == ScreenState.NORMAL ||
            screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
            screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            return
        }
        val data = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
        val lockWallpaperStyle = data?.inspirationTheme?.lockWallpaperStyle
        val hasValidWallpaperPath = InspirationThemeUtils.hasValidWallpaperPath(
            lockWallpaperStyle?.lockWallpaperOnlineId, lockWallpaperStyle?.lockImagePathForMixWallpaper
        )
        lockWallpaperStyle?.run {
            // The preview is loaded in a posted runnable so it runs after the checkbox's pending
            // layout pass.
            getFollowOtherScreenCheckbox().post {
                updateFollowOtherScreenPreview(this, hasValidWallpaperPath, data)
            }
        }
        // The checked state is read from themeData, which may differ from the registry data used
        // for the preview above.
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.run {
            getFollowOtherScreenCheckbox().isChecked = isLockFollowOtherScreen()
        }
    }

    /**
     * Greys out the depth checkbox, clicks on it then go to depthClickListener
     */
    private fun setDepthCheckboxGray(isGray: Boolean) {
        AppLogger.d(TAG, "setDepthCheckboxGray, gray = $isGray")
        getDepthWallpaperLockCheckbox().setGrayState(isGray, depthClickListener)
    }

    private fun setStyleCheckboxEnable(isEnable: Boolean) {
        getWallpaperStyleLockCheckbox().setGrayState(isEnable, firstClickListener)
    }

    private fun updateFollowOtherScreenPreview(
        lockWallpaperStyle: LockWallpaperStyle,
        hasValidWallpaperPath: Boolean,
        inspirationThemeData: InspirationThemeData?
    ) {
        // Type 3 or a valid wallpaper path prefers the ext difference bitmap and falls back to the
        // style's own lockWallpaper when that is null.
        val bitmap = if (lockWallpaperStyle.lockWallpaperType == 3 ||
            hasValidWallpaperPath
        ) getExtDifference(inspirationThemeData)?.wallpaperBitmap
            ?: lockWallpaperStyle.lockWallpaper
        else lockWallpaperStyle.lockWallpaper
        getFollowOtherScreenCheckbox().loadWallpaperImage(
            lockWallpaperStyle.lockWallpaperType, bitmap, false,
            widgetColorCallback = {}, bitmapCallback = {}
        )
    }

    private fun getExtDifference(inspirationThemeData: InspirationThemeData?): Difference? =
        inspirationThemeData?.extThemeData?.extLockWallpaperStyle?.difference

    private fun isAiUnitUsable() = getAiUnitFunction()?.plugin?.isReady() ?: false

    private fun updateDepthCheckboxVisibility() {
        val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle ?: return
        // 如果当前模糊开启，不支持3D图层
        lockWallpaperStyle.blurParams.isBlurEnable().takeIf { it }?.run {
            getDepthWallpaperLockCheckbox().isEnabled = false
        }

        // For type 3, an online id gives position 1 and no id gives position 3; other types leave
        // currentPosition unchanged.
        if (lockWallpaperStyle.lockWallpaperOnlineId.isNotEmpty() && lockWallpaperStyle.lockWallpaperType == 3) {
            currentPosition = 1
        } else if (lockWallpaperStyle.lockWallpaperType == 3) {
            currentPosition = 3
        }

        // Greying follows the panel function type, so clicks are routed to depthClickListener
        // instead of toggling.
        setDepthCheckboxGray(isPanelFunctionType())

        // the depth option is only shown when the AI unit package is installed
        getDepthWallpaperLockCheckbox().parent?.takeIf { it is View }
            ?.let {
                (it as View).visibility =
                    if (!SystemCompatUtil.isPackageInstalled(context, "com.oplus.aiunit")) View.GONE else View.VISIBLE
            }
    }

    private fun handleViewState(viewState: InitViewState) {
        AppLogger.d(TAG, "initObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}")
        when (viewState.state) {
            InitStatus.EVENT_ON_PAGE_DRAGGING -> {
                // The drag flag arrives as an Int, where 1 means dragging; a non-Int value leaves
                // isPageDragging unchanged.
                val isDragging = viewState.args.value as? Int
                isDragging?.let { isPageDragging = isDragging == 1 }
            }

            InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE -> {
                handlePreviewEvent()
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun handlePreviewEvent() {
        // nothing to do while the wallpaper is being applied
        if (viewModelAggr.getApplyState() == 1) {
            AppLogger.d(TAG, "handlePreviewEvent, is applying return")
            return
        }

        // A null page status mode skips the update. Only 1 (dragging) and 0 (idle) change the
        // flag; other values are ignored.
        val status = viewModelAggr.pageStatusMode?.toInt() ?: return
        AppLogger.d(TAG, "handlePreviewEvent: $status")
        when (status) {
            1 -> {
                isPageDragging = true
            }

            0 -> {
                isPageDragging = false
            }
        }
    }
}
