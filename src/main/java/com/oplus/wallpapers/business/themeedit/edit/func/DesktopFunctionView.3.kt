package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.isUxDesignSupported
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.LogUtils

class DesktopFunctionView : InterceptCOUIHorizontalScrollView {
    private lateinit var viewModelAggr: ViewModelAggregator
    private var homeWallpaperBitmap: Bitmap? = null
    private var colorEditing = false
    private var screenState = ScreenState.NORMAL
    private var currentCheckBox = -1

    private val changeObserver =
        Observer<Any> {
            refreshCheckboxStates()
        }

    private val gStateObserver =
        Observer<Any> {
            if (accessDesktopLivePhotoOpen(this)) {
                val needColorOpen = viewModelAggr.getE3WidgetColorTypeStatus()
                if (needColorOpen) {
                    getChangeColorDesktopCheckbox().changeCheckStatus(needColorOpen) {
                        colorEditing = needColorOpen
                    }
                    val colorType = viewModelAggr.getE3WidgetColorType()
                    changeColor(colorType, null, "g_observer")
                    getStyleDesktopCheckbox().setChecked(false)
                    getScrollDesktopCheckbox().setChecked(false)
                }
                val colorEntity = viewModelAggr.getE3WidgetColorEntity()
                if (needColorOpen && colorEntity != null) {
                    colorEditing = needColorOpen
                    getChangeColorDesktopCheckbox().isSelected = needColorOpen
                    applyWidgetColor(this, colorEntity, false, "g_observer")
                }
                val colorBitmap = viewModelAggr.getE3WidgetColorBitmap()
                if (colorBitmap != null) {
                    applyScaledBitmap(this, colorBitmap)
                }
            }
        }

    private val fStateObserver =
        Observer<Any> {
            val livePhotoOpen = canShowLivePhoto()
            
            if (livePhotoOpen) {
                val changeWallpaper = getChangeWallpaperDesktopCheckbox().isChecked()
                if (changeWallpaper != livePhotoOpen) {
                    getChangeWallpaperDesktopCheckbox().setChecked(livePhotoOpen)
                    getStyleDesktopCheckbox().visibility = View.GONE
                }
            }
            updateCheckboxVisibility()
        }

    private val dStateObserver =
        Observer<Any> {
            val livePhotoOpen = canShowLivePhoto()
            if (!livePhotoOpen) {
                return@Observer
            }
            val wallpaperBitmap = viewModelAggr.getE3WallpaperBitmap()
            getFollowLockWallpaperDesktopCheckbox().updateBitmap(
                wallpaperBitmap,
                false,
                false,
                reason = "d_observer",
                colorApply = { colorEntity ->
                    if (accessDesktopLivePhotoOpen(this)) {
                        applyWidgetColor(this, colorEntity, false, "d_observer")
                    }
                },
                bitmapApply = {
                },
            )
            wallpaperBitmap?.let { bitmap ->
                applyScaledBitmap(this, bitmap)
            }
        }

    private val hStateObserver =
        Observer<Any> {
            if (accessDesktopLivePhotoOpen(this)) {
                val isLockEffectOpen = viewModelAggr.isWidgetEffectOpen()
                // Auto update checkbox value when the style checkbox is visible.
                if (getStyleDesktopCheckbox().isVisible) {
                    getStyleDesktopCheckbox().setChecked(isLockEffectOpen)
                }
                updateStyle(isEnabled = isLockEffectOpen, isColor = false, reason = "h_observer")
            }
        }

    private val entityObserver =
        Observer<Any> { entity ->
            entity as WidgetColorEntity?
            if (accessDesktopLivePhotoOpen(this)) {
                getFollowLockWallpaperDesktopCheckbox().updateColorData(entity, isNative = true)
            }
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        post {
            updateLayoutAtConfigurationChanged()
        }
    }

    /**
     * 判断当前ChangeWallpaper CheckBox是否选中
     */
    fun isLocalDesktopCheckBoxChecked(): Boolean {
        val isChecked =
            if (viewModelAggr.getScreenState() == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
                viewModelAggr.getScreenState() == ScreenState.SCREEN_LARGE_EDIT_LARGE
            ) {
                viewModelAggr.getE3LockLiveStyleCheckStatus()
            } else {
                getChangeWallpaperDesktopCheckbox().isChecked()
            }
        return isChecked
    }

    fun isSupportSelectDesktopColor(): Boolean =
        getChangeColorDesktopCheckbox().visibility == VISIBLE && getChangeColorDesktopCheckbox().isEnabled

    fun isSystemColorPickerOpen(): Boolean = getSystemColorPickerCheckbox().isEnabled && getSystemColorPickerCheckbox().isChecked()

    fun isFollowWallpaper(): Boolean = !getFollowLockWallpaperDesktopCheckbox().isResetState()

    fun getLockWallpaperBitmap(): Bitmap? {
        return viewModelAggr.getE3WallpaperBitmap()
    }

    /**
     * Update colors based on bitmap.
     */
    private fun bindLockWallpaperBitmap(wallpaperBitmap: Bitmap?) {
        getFollowLockWallpaperDesktopCheckbox().updateBitmap(
            wallpaperBitmap,
            false,
            false,
            reason = "EVENT_LOCKSCREEN_WALLPAPER_SYNC",
            colorApply = { colorEntity ->
                if (accessDesktopLivePhotoOpen(this)) {
                    applyWidgetColor(this, colorEntity, false, "EVENT_LOCKSCREEN_WALLPAPER_SYNC")
                }
            },
            bitmapApply = {
                applyScaledBitmap(this, it)
            },
        )
    }

    private fun updateCheckboxVisibility() {
        getChangeColorDesktopCheckbox().parent?.let {
            (it as? View)?.visibility = View.GONE
        }

        if (screenState == ScreenState.NORMAL ||
            screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
            screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            getIconDesktopCheckbox().parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            getFollowOtherScreenCheckbox().parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            getFollowLockWallpaperDesktopCheckbox().parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            if (context.isUxDesignSupported()) {
                getSystemColorPickerCheckbox().parent?.let {
                    (it as? View)?.visibility = View.VISIBLE
                }
                updateScrollEnabled()
            }

            updateStyleCheckboxVisibility()
        } else {
            getIconDesktopCheckbox().parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            if (getHomeWallpaperStyle()?.isHomeFollowOtherScreen == true) {
                getFollowOtherScreenCheckbox().setChecked(true)
            }
            getFollowOtherScreenCheckbox().parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            getFollowLockWallpaperDesktopCheckbox().parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            if (context.isUxDesignSupported()) {
                getSystemColorPickerCheckbox().parent?.let {
                    (it as? View)?.visibility = View.GONE
                }
                updateScrollEnabled()
            }

            if (getFollowOtherScreenCheckbox().isChecked()) {
                (getStyleDesktopCheckbox().parent as? View)?.visibility = View.GONE
                getChangeWallpaperDesktopCheckbox().setChecked(false)
            } else if (viewModelAggr.isSelectOther()) {
                (getStyleDesktopCheckbox().parent as? View)?.visibility = View.GONE
            } else {
                updateStyleCheckboxVisibility()
            }
        }
    }

    private fun updateStyleCheckboxVisibility() {
        (getStyleDesktopCheckbox().parent as? View)?.let {
            it.visibility = if (canShowLivePhoto()) View.GONE else View.VISIBLE
            (it.parent as? View)?.requestLayout()
        }
    }

    private fun applyInspirationHomeStyle(
        inspirationThemeData: InspirationThemeData?,
        applyColor: Boolean,
    ) {
        val homeWallpaperStyle = inspirationThemeData?.inspirationTheme?.homeWallpaperStyle ?: return
        if (homeWallpaperStyle.homeCheckBoxInitIndex == HOME_USE_INSPIRATION_WALLPAPER) {
            if (applyColor) {
                WidgetColorEvents.syncHomeWallpaperColor(
                    viewModelAggr,
                    inspirationThemeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor,
                )
            }
            getFollowOtherScreenCheckbox().applyColorEntity(
                inspirationThemeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor,
                false,
            )
            animateViewVisible(false)
            return
        }
        val hasWallpaperPath =
            InspirationThemeUtils.hasValidWallpaperPath(
                homeWallpaperStyle.homeWallpaperOnlineId,
                homeWallpaperStyle.homeImagePathForMixWallpaper,
            )

        getFollowOtherScreenCheckbox().post {
            updateFollowOtherScreenWallpaper(this, homeWallpaperStyle, hasWallpaperPath, inspirationThemeData)
        }
    }

    private fun syncInspirationThemeData() {
        if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(
                viewModelAggr.getThemeDataE3(),
            )
        ) {
            if (LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.getThemeDataE3())) {
                LiveThemeDataUtil.setHomePlayableMediaType(
                    viewModelAggr.getThemeDataE3(),
                    LiveThemeDataUtil.getLockPlayableMediaType(viewModelAggr.getThemeDataE3()),
                )
                LiveThemeDataUtil.setHomePlayableOpen(
                    viewModelAggr.getThemeDataE3(),
                    LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.getThemeDataE3()),
                )
            }
        }
    }

    private fun resetFollowOtherScreen() {
        if (viewModelAggr.getScreenState() == ScreenState.SCREEN_LARGE_EDIT_SMALL ||
            viewModelAggr.getScreenState() == ScreenState.SCREEN_SMALL_EDIT_LARGE
        ) {
            val homeWallpaperStyle =
                viewModelAggr.getThemeDataE3()?.inspirationTheme?.homeWallpaperStyle
            homeWallpaperStyle?.isHomeFollowOtherScreen = false
        }
    }

    /**
     * Refresh all checkbox states. This will enforce color updates in some cases.
     */
    private fun refreshCheckboxStates() {
        // Update visibility.
        updateCheckboxVisibility()
        if (screenState == ScreenState.NORMAL ||
            screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
            screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            if (screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
                screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
            ) {
                val lockWallpaperDifference =
                    viewModelAggr.getThemeDataE3()?.extThemeData?.extLockWallpaperStyle?.difference
                getFollowLockWallpaperDesktopCheckbox().post {
                    updateLockWallpaperSync(this, lockWallpaperDifference)
                }
            }
        } else {
            val copyInspirationThemeData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            val themeDataE3 = viewModelAggr.getThemeDataE3()
            val followOtherScreen =
                themeDataE3?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
            applyInspirationHomeStyle(copyInspirationThemeData, followOtherScreen)
            viewModelAggr.getThemeDataE3()?.let {
                val homeWallpaperStyle = it.inspirationTheme?.homeWallpaperStyle ?: return
                // FollowOtherScreen
                getFollowOtherScreenCheckbox().setChecked(homeWallpaperStyle.isHomeFollowOtherScreen)
                // FollowBackgroundRotation.
                if (
                    homeWallpaperStyle.isHomeFollowOtherScreen &&
                    homeWallpaperStyle.rotateSwitchEnable && !colorEditing
                ) {
                    homeWallpaperStyle.rotateSwitch =
                        copyInspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.rotateSwitch == true
                    getScrollDesktopCheckbox().setChecked(homeWallpaperStyle.rotateSwitch)
                }
            }
        }
    }

    private fun updateStyle(
        isEnabled: Boolean,
        isColor: Boolean,
        reason: String,
    ) {
        LogUtils.log(TAG, "updateStyleViewState isEnabled $isEnabled")
        setStyleCheckboxEnable(!isEnabled)
        if (!isEnabled && !isColor) {
            resetStyleEffect(reason)
        }
    }

    private fun setSystemColorPickerEnabled(isEnabled: Boolean) {
        getSystemColorPickerCheckbox().setEnabled(isEnabled)
    }

    companion object {
        private const val TAG = "DesktopFunctionView"
        private const val HOME_USE_INSPIRATION_WALLPAPER = 1

        private fun updateLockWallpaperSync(theDesktopFunctionView: DesktopFunctionView, difference: Difference?) {
            val shouldUpdate = theDesktopFunctionView.getFollowLockWallpaperDesktopCheckbox().isResetState()
            theDesktopFunctionView.bindLockWallpaperBitmap(difference?.wallpaperBitmap)
            if (shouldUpdate) {
                theDesktopFunctionView.updateFollowLockWallpaperCheckbox()
            }
        }

        private fun showFilterNotSupportedToast(theDesktopFunctionView: DesktopFunctionView) {
            showToast(theDesktopFunctionView, theDesktopFunctionView.context, R.string.wallpaper_not_support_fillter)
        }

        private fun updateFollowOtherScreenWallpaper(
            theDesktopFunctionView: DesktopFunctionView,
            homeWallpaperStyle: HomeWallpaperStyle,
            hasWallpaperPath: Boolean,
            inspirationThemeData: InspirationThemeData,
        ) {
            theDesktopFunctionView.getFollowOtherScreenCheckbox().updateWallpaper(
                homeWallpaperStyle.getHomeWallpaperType(),
                if (homeWallpaperStyle.homeWallpaperType == 3 ||
                    hasWallpaperPath
                ) {
                    inspirationThemeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap
                        ?: homeWallpaperStyle.homeWallpaper
                } else {
                    homeWallpaperStyle.homeWallpaper
                },
                false,
                colorApply = {
                },
                bitmapApply = {
                },
            )
        }
    }
}
