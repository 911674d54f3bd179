package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModel
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class DesktopFunctionView : InterceptCOUIHorizontalScrollView {
    companion object {
        private const val TAG: String = "DesktopFunctionView"
        private const val SCALE_FACTOR:Float = 0.2f
    }

    private lateinit var viewModelAggr: ViewModelAggregator
    private var colorEditing: Boolean = false
    private var hasWallpaperLoaded: Boolean = false
    private var isLayoutInitialized: Boolean = false
    private var defaultSpacing: Int = 0

    /**
     * -1 means no checkbox has been chosen yet.
     */
    private var currentCheckBox = -1
    private var lastCheckBox = 2

    private val homeWallpaperStyle: HomeWallpaperStyle?
        get() {
            return this.viewModelAggr.getThemeDataE3()?.inspirationTheme?.homeWallpaperStyle
        }


    private val changeColorDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.color_picker_desktop)
    }

    private val changeColorDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.color_picker_desktop_title)
    }

    private val changeWallpaperDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.change_wallpaper_desktop)
    }

    private val followLockWallpaperDesktopCheckbox: ThemeColorBorderCheckBox by lazy {
        findViewById(R.id.follow_with_lock_wallpaper_desktop)
    }

    private val followLockWallpaperDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.follow_lock_wallpaper_desktop_title)
    }

    private val styleDesktopCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.style_color_wallpaper_desktop)
    }

    private val styleDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.style_color_wallpaper_desktop_title)
    }

    private val layoutScroll: RelativeLayout by lazy {
        findViewById(R.id.layout_scroll)
    }

    private val layoutWithoutScroll: LinearLayout by lazy {
        findViewById(R.id.layout_without_scroll)
    }

    private val scrollDesktopCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.item_color_roll_checkbox)
    }

    private val iconDesktopCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.icon_wallpaper_desktop)
    }

    private val iconDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.icon_wallpaper_desktop_title)
    }

    private val systemColorPickerCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.plugin_wallpaper_desktop)
    }

    private val systemColorPickerCheckboxTitle: TextView by lazy {
        findViewById(R.id.plugin_checkbox_desktop_title)
    }

    private val appScope: CoroutineScope by lazy {
        // With SupervisorJob, a failing child coroutine does not cancel the other children in this
        // scope.
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    private val chooseWallpaperViewModel: ChooseWallpaperViewModel by lazy {
        // This requires the hosting context to be a ViewModelStoreOwner. Any other context fails
        // the cast when this property is first used.
        ViewModelProvider(context as ViewModelStoreOwner)[ChooseWallpaperViewModel::class.java]
    }

    private val builtInLiveWallpaperRepo: BuiltInLiveWallpaperRepo by lazy {
        BuiltInLiveWallpaperRepo(context)
    }

    private var stylePanel: WallpaperStylePanel? = null

    private val followOtherScreenCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.checkbox_follow_other_screen_switch)
    }

    private val followOtherScreenCheckboxTitle: TextView by lazy {
        findViewById(R.id.follow_other_screen_title)
    }


    private val toggleChangeCheckbox: View.OnClickListener

    private fun onBlurParamsSelect(blurParams: BlurParams) {
        AppLogger.debug(TAG, "onBlurParametersSelect = $blurParams")
        // Changing only the blur keeps the style's current effect material. With no style,
        // noEffect is used.
        val effectMaterial = homeWallpaperStyle?.effectMaterial ?: EffectMaterial.noEffect
        notifyFilterChanged(
            "blurStateChanged", blurParams,
            effectMaterial
        )
    }

    private fun flushColorCheckBox(
        entity: WidgetColorEntity,
        showChooseIcon: Boolean = true,
        from: String
    ) {
        AppLogger.debug(
            TAG,
            "onColorCheckBoxFlush $from showChooseIcon $showChooseIcon check $currentCheckBox entity:$entity"
        )
        // The view model is updated before the checkboxes are redrawn.
        viewModelAggr.updateWidgetColor(entity)
        changeColorDesktopCheckbox.applyColorEntity(entity, showChooseIcon)
        // The wallpaper checkbox mirrors the color entity only while checkbox index 1 is selected.
        if (currentCheckBox == 1) {
            changeWallpaperDesktopCheckbox.setColorModel(true)
            changeWallpaperDesktopCheckbox.applyColorEntity(entity, showChooseIcon)
        }
        val themeDataE3 = viewModelAggr.getThemeDataE3()

        // The entity is applied to widgets only when the style's initial home checkbox index is 1.
        // The view model is updated above in every case.
        if (themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
            WidgetColorEvents.applyWidgetColor(viewModelAggr, entity)
        }
    }

    private fun onEffectMaterialSelect(effect: EffectMaterial) {
        AppLogger.debug(TAG, "effect = $effect")
        // Changing only the effect keeps the style's current blur parameters. With no style,
        // noBlur is used.
        val blurParams = homeWallpaperStyle?.blurParams ?: BlurParams.noBlur
        notifyFilterChanged(
            "effectMaterialChanged",
            blurParams, effect
        )
        StatisticsUtils.reportDesktopEditOperation(0, 0, 0, 0, 0, effect.position, false)
    }

    private fun notifyFilterChanged(
        reason: String,
        blurParams: BlurParams,
        effectMaterial: EffectMaterial
    ) {
        // EffectEvents is always dispatched on the main thread, whatever thread the selection
        // callback ran on.
        CoroutineScope(Dispatchers.Main).launch {
            AppLogger.info(TAG, "notifyDesktopWallpaperFilterChanged, viewMain=${viewModelAggr.viewMain}")
            EffectEvents.notifyFilterChanged(
                viewModelAggr,
                reason,
                blurParams,
                effectMaterial
            )
        }
    }
    private fun refreshLivePhotoState(reason: String = "LivePhotoOpen", layoutShow: Boolean = true) {
        // Visibility is decided in a posted runnable, so it reads the theme data as it is when the
        // runnable runs, not when this method was called.
        layoutScroll.post {
            if (layoutShow) {
                val homeWallpaperStyle = viewModelAggr.getThemeDataE3()?.inspirationTheme?.homeWallpaperStyle
                // The layout is only shown when rotation is allowed or no style restricts it
                if (homeWallpaperStyle == null || homeWallpaperStyle.rotateSwitchEnable) {
                    animateViewVisible(true)
                    return@post
                }
            }
            // This is reached when layoutShow is false or rotation is disabled.
            animateViewVisible(false)
        }
        // This reset runs straight away on the calling thread, before the posted visibility change
        // has run.
        if (isHomeMixWallpaperEnabled()) {
            resetStyleEffect(reason)
            resetScrollFilter()
        }
    }

    private fun updateScrollEnabled() {
        // Scrolling is turned off only when the spacing is exactly 8 and the system color picker's
        // container is GONE. Every other combination keeps it on.
        if (defaultSpacing == 8 && (systemColorPickerCheckbox.parent as? View)?.visibility == GONE) {
            setScroll(false)
        } else {
            setScroll(true)
        }
    }

    private var homeWallpaperBitmap: Bitmap? = null

    // Keeps the given bitmap and then replaces it with a downscaled copy in the background
    private fun scaleBitmapAsync(bitmap: Bitmap) {
        // The full-size bitmap is visible to readers at once. The coroutine later overwrites it,
        // so homeWallpaperBitmap can change from the original to the scaled copy at any time after
        // this call returns.
        homeWallpaperBitmap = bitmap
        CoroutineScope(Dispatchers.IO).launch {
            // The assignment is made while holding recycleMutex, so it cannot interleave with
            // other code that takes the same lock.
            recycleMutex.withLock {
                // Each side is scaled by 0.2 and clamped to at least 1 pixel, because
                // createScaledBitmap throws for a zero width or height. For example, 1080x2400
                // becomes 216x480, and a 4x4 source becomes 1x1 rather than 0x0.
                homeWallpaperBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * SCALE_FACTOR).toInt().coerceAtLeast(1),
                    (bitmap.height * SCALE_FACTOR).toInt().coerceAtLeast(1),
                    true
                )
            }
        }
    }


    private fun setStyleCheckboxEnable(gray: Boolean) {
        // toggleChangeCheckbox is passed along with the gray state on every call.
        styleDesktopCheckbox.updateGrayState(
            isGray = gray,
            clickListener = toggleChangeCheckbox
        )
    }
}
