package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 桌面编辑功能板块
 */
class DesktopFunctionView : InterceptCOUIHorizontalScrollView() {
    private lateinit var viewModelAggr: ViewModelAggregator
    private var currentCheckBox = -1
    private val changeColorObserver = Observer<ChangeColorViewState> { viewState ->
        onColorStateChanged(viewState)
    }

    companion object {
        private const val TAG = "DesktopFunctionView"
        private const val CHANGE_DESKTOP_WALLPAPER_COLOR = 1
        private const val LIVE_PHOTO_OPEN = "LivePhotoOpen"
        private const val LOCK_WALLPAPER_SYNC = "lockWallpaperSync"
    }

    private fun onColorStateChanged(state: ChangeColorViewState) {
        LogUtils.d(TAG, "ChangeColorObserver, state: ${state.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (state.state) {
            ChangeColorStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_COLOR -> {
                currentCheckBox = CHANGE_DESKTOP_WALLPAPER_COLOR
                // The scroll reset is posted rather than run directly, so it runs after the
                // current layout pass.
                getLayoutScroll().post {
                    resetLayoutScroll(false)
                }
                getScrollDesktopCheckbox().setChecked(false)
                val screenState = viewModelAggr.screenState
                if (ScreenState.SCREEN_LARGE_EDIT_SMALL == screenState
                    || ScreenState.SCREEN_SMALL_EDIT_LARGE == screenState
                ) {
                    val isFollowed =
                        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                    // Only an explicit false unchecks the box. If isFollowed is null because theme
                    // data or style is missing, the checkbox is left as it is.
                    if (isFollowed == false) {
                        getFollowOtherScreenCheckbox().setChecked(false)
                    }
                }
                setFollowLockWallpaper(false)
                showFollowLockWallpaperCheckbox()
                refreshLivePhotoState(LIVE_PHOTO_OPEN, false)
                updateStyleViewState(false, true, "colorChanged")
                setSystemColorPickerEnabled(true)
            }
            else -> {}
        }
    }

    private fun onWallpaperDifferenceLoaded(difference: Difference?, needUpdateFollowLockWallpaper: Boolean) {
        updateWallpaperBitmap(difference?.wallpaperBitmap)
        // The wallpaper bitmap is always updated, including with null when difference is null. The
        // checkbox refresh is optional.
        if (needUpdateFollowLockWallpaper) {
            updateFollowLockWallpaperCheckbox()
        }
    }

    /**
     * 重置滤镜和效果
     */
    private fun resetStyleEffect(reason: String) {
        val filterFunction = viewModelAggr.functionMgr.getFunction(
            GlassEffectFunction::class.java, FunctionScene.DESKTOP
        )
        // Nothing is reset when the glass effect function is not registered for the desktop scene
        // or is disabled.
        if (filterFunction != null && filterFunction.isEnabled()) {
            getStyleDesktopCheckbox().setChecked(false)
            notifyFilterChanged(
                reason, BlurParams.noBlur, EffectMaterial.noEffect
            )
        }
    }

    /**
     * 清除滚动滤镜
     */
    private fun clearScrollFilter(isFilterEnable: Boolean) {
        // The scroll checkbox is unchecked only when it is currently checked and a blur or effect
        // is active. The flag dispatch follows the same rule, so the two stay in step.
        if (getScrollDesktopCheckbox().isCheckedState()) {
            if (isFilterEnable) {
                getScrollDesktopCheckbox().setChecked(false)
                ScreenEventHelper.dispatchSecondFlag(viewModelAggr, false)
            }
        }
    }

    /**
     * 重置滚动滤镜
     */
    private fun resetScrollFilter() {
        // Unlike clearScrollFilter, this unchecks with animation and does not depend on a filter
        // being active.
        if (getScrollDesktopCheckbox().isCheckedState()) {
            getScrollDesktopCheckbox().setIsCheckedWithAnimate(false)
            ScreenEventHelper.dispatchSecondFlag(viewModelAggr, false)
        }
    }

    private fun onScaleStateChanged(state: ChangeScaleViewState) {
        LogUtils.d(TAG, "ChangeScaleObserver, state: ${state.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (state.state) {
            // Pinch-zooming the desktop cancels following the lock wallpaper. It also re-syncs the
            // follow-other-screen state.
            ChangeScaleStatus.EVENT_DESKTOP_ZOOM_PINCH -> {
                setFollowLockWallpaper(false)
                updateFollowLockWallpaperCheckbox()
                ThemeEditUtil.syncFollowOtherScreen(viewModelAggr)
            }
            else -> {}
        }
    }

    /**
     * 保存壁纸颜色转为Bitmap
     */
    private fun createColorBitmap(entity: WidgetColorEntity): Bitmap? {
        LogUtils.d(TAG, "saveWallpaperColor2Bitmap")
        // A non-zero color is drawn as a single flat fill. When color is 0, startColor and
        // endColor form a top-to-bottom gradient, and middleColor is added as a third stop only
        // when it is non-zero. So pure color 0 can never be drawn flat.
        val drawable = if (entity.color == 0) {
            if (entity.middleColor != 0) {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(entity.startColor, entity.middleColor, entity.endColor)
                )
            } else {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(entity.startColor, entity.endColor)
                )
            }
        } else {
            GradientDrawable()
                .apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(entity.color)
                }
        }
        // The bounds are set to the full display size, so the bitmap is screen-sized. On a
        // 1080x2400 display, that gives a 1080x2400 bitmap.
        drawable.setBounds(
            0, 0,
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels
        )
        val resourceSaver = viewModelAggr.resourceSaver
        val bitmap = BitmapUtils.drawableToBitmap(drawable)
        // If the conversion fails, nothing is saved, tempUri keeps its previous value, and null is
        // returned to the caller.
        if (bitmap != null) {
            // Category 4 is the only case where the rendered bitmap is sampled, and the sampled
            // colours overwrite selfColor. Other categories keep their selfColor unchanged.
            if (viewModelAggr.themeData?.inspirationTheme?.colorStyle?.category == 4) {
                viewModelAggr.themeData?.inspirationTheme?.colorStyle?.selfColor =
                    SysColorUtil.sampleBitmapColors(bitmap)
                LogUtils.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER change wallpaper color")
            }
            val tempUri = resourceSaver.toFileProviderUri(resourceSaver.saveBitmap(bitmap)).toString()
            viewModelAggr.themeData?.extThemeData?.extColorStyleData?.tempUri = tempUri
        }
        return bitmap
    }

    private fun onStyleStateChanged(state: ChangeStyleViewState) {
        LogUtils.d(TAG, "ChangeStyleObserver, state: ${state.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (state.state) {
            ChangeStyleStatus.EVENT_CHANGE_DESKTOP_WALLPAPER_FILTER -> {
                // The payload's first element must be a String. Any other type throws
                // ClassCastException here.
                val reason = state.payload.first as String
                // A filter change that comes from lock-wallpaper sync keeps the follow-lock flag.
                // Every other reason clears it.
                if (!TextUtils.equals(LOCK_WALLPAPER_SYNC, reason)) {
                    setFollowLockWallpaper(false)
                }
                // For a live theme, the checkbox is refreshed unless the change came from lock
                // sync. For other themes, it is refreshed only while no live theme is applied.
                if (LiveThemeDataUtil.isLiveTheme(viewModelAggr.themeData)) {
                    if (!TextUtils.equals(LOCK_WALLPAPER_SYNC, reason)) {
                        updateFollowLockWallpaperCheckbox()
                    }
                } else {
                    if (!LiveThemeDataUtil.isLiveThemeApplied(context, viewModelAggr.themeData)) {
                        updateFollowLockWallpaperCheckbox()
                    }
                }
                // A missing or wrongly typed second or third element falls back to no blur or no
                // effect. With both fallbacks, the scroll filter is left untouched.
                val blurParams = state.payload.second as? BlurParams ?: BlurParams.noBlur
                val effectMaterial = state.payload.third as? EffectMaterial ?: EffectMaterial.noEffect
                clearScrollFilter(blurParams.isBlurEnable || effectMaterial != EffectMaterial.noEffect)
            }
            ChangeStyleStatus.EVENT_SYNC_LOCKDATA_WHEN_FILTER_CHANGED -> {
                // Syncing only happens while the follow-lock checkbox is checked and the home
                // style records followLockWallpaper as 1. In that case the lock screen's filter
                // decides whether the scroll filter is cleared.
                if (getFollowLockWallpaperDesktopCheckbox().isBorderChecked()
                    && viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
                ) {
                    val blurParams = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams
                    val effectMaterial =
                        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                    clearScrollFilter(
                        blurParams?.isBlurEnable == true || effectMaterial != EffectMaterial.noEffect
                    )
                }
            }
            else -> {}
        }
    }

    private fun syncHomeCheckBoxInitState() {
        // The init event is dispatched only when the index is exactly 0. A null theme or style
        // skips it.
        if (viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0) {
            ScreenEventHelper.dispatchHomeCheckBoxInit(viewModelAggr)
        }
    }
}
