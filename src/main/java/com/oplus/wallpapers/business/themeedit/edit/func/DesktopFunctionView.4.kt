package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.core.util.Consumer
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.LogUtils

class DesktopFunctionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InterceptCOUIHorizontalScrollView(
    context, attrs, defStyleAttr
) {


    companion object {
        private const val TAG = "DesktopFunctionView"
        private const val INVALID_VALUE: Int = -1
    }

    private var checkBoxInitialized: Boolean = false
    private lateinit var viewModelAggr: ViewModelAggregator
    private var currentCheckBox = INVALID_VALUE
    private var defaultSpacing: Int = 0
    private var colorPickerVisible = false
    private var colorEditing = false
    private var wallpaperChanged = false
    private var homeWallpaperBitmap: Bitmap? = null
    private var colorCheckPending = false

    private val initObserver = Consumer<InitViewState> { viewState ->
        LogUtils.d(TAG, "InitObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}")
        when (viewState.state) {
            InitStatus.EVENT_DISMISS_LOADING_PREVIEW -> {
                // Only an explicit false in the event args marks the wallpaper as changed; true,
                // null or a non-Boolean arg leaves it false.
                wallpaperChanged = (viewState.event.args as? Boolean) == false
            }

            InitStatus.EVENT_NOTIFY_DESKTOP_VIEW_HOLDER_INIT -> {
                // When the lock screen uses camera movement and home is live or video media, the
                // stored followLockWallpaper value (1 means checked) decides whether follow-lock
                // is reapplied; otherwise it is always reapplied.
                if (LiveThemeDataUtil.isLockAiCameraMovement(viewModelAggr.getThemeData())
                    && LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.getThemeData())
                ) {
                    initCheckBoxes(
                        viewModelAggr.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
                    )
                } else {
                    initCheckBoxes()
                }
            }

            else -> {
            }
        }
    }

    private fun initCheckBoxes(needUpdateFollowLockWallpaper: Boolean = true) {
        val inspirationTheme = viewModelAggr.getThemeData()?.inspirationTheme
        LogUtils.d(TAG, "initCheckBox  index=${inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex}")
        // A missing init index falls back to INVALID_VALUE, and then none of the branches below
        // select a checkbox.
        currentCheckBox = inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex ?: INVALID_VALUE
        // The default widget color is seeded from theme data only once; a color already held by
        // the aggregator is kept.
        if (viewModelAggr.getWidgetColor() == null) {
            val endColor = inspirationTheme?.homeWallpaperStyle?.endColor
            val startColor = inspirationTheme?.homeWallpaperStyle?.startColor
            val h = inspirationTheme?.homeWallpaperStyle?.defaultH.let {
                // An empty defaultH becomes "0", so hsv ends up 0f; a null or unparsable value
                // also gives 0f.
                if (it?.isEmpty() == true) "0" else it
            }
            // An endColor of 0 means a single color, selectedDark 1 with startColor as the style,
            // e.g. start 0xFF00, end 0 gives colorStyle 0xFF00; otherwise selectedDark is 2 and
            // colorStyle 0.
            val widgetColorE = WidgetColorEntity(
                selectedDark = if (endColor == 0) 1 else 2,
                colorStyle = if (endColor == 0 && startColor != null) startColor else 0,
                startColor = startColor ?: 0,
                endColor = endColor ?: 0,
                colorIndex = -1,
                hsv = h?.toFloatOrNull() ?: 0f,
            )
            viewModelAggr.setWidgetColor(widgetColorE)
        }
        // Read before the branches below change follow-lock, so the end of this method sees the
        // state from before the update.
        val isFollowLockWallpaperChecked = isFollowLockWallpaperChecked()
        when (inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex) {
            0 -> {
                if (needUpdateFollowLockWallpaper || !isFollowLockWallpaperChecked) {
                    // For playable lock media the stored followLockWallpaper flag may veto
                    // checking follow-lock.
                    if (LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.getThemeData()) && needUpdateFollowLockWallpaper) {
                        if (shouldUpdateFollowLock()) {
                            setFollowLockWallpaper(true)
                        }
                    } else {
                        setFollowLockWallpaper(true, false)
                    }
                }
                checkBoxInitialized = true
                resetChangeColorCheckbox()
                setWallpaperCheckboxFalse()
                changeWallpaperDesktopCheckbox.borderImageView.visibility = GONE
            }

            1 -> {
                // Set before checking the color box so its check handler can tell this came from
                // init.
                colorCheckPending = true
                changeColorDesktopCheckbox.setChecked(true)
                setFollowLockWallpaper(false)
                checkBoxInitialized = true
                changeWallpaperDesktopCheckbox.borderImageView.visibility = VISIBLE
                changeWallpaperDesktopCheckbox.setChecked(true)
            }

            2 -> {
                resetChangeColorCheckbox()
                setFollowLockWallpaper(false)
                checkBoxInitialized = true
                changeWallpaperDesktopCheckbox.setChecked(true)
                refreshChangeWallpaperDesktopCheckboxIcon()
            }
        }

        followLockWallpaperDesktopCheckbox.setWallpaperBitmap(
            viewModelAggr.getThemeData()?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap,
            false,
            false,
            tag = "initCheckBox",
            onColorResult = {
                if (viewModelAggr.getWidgetColor() != null) {
                    // A widget color with zero start and zero color is treated as unset, so the
                    // color taken from the lock wallpaper is used instead.
                    if (viewModelAggr.getWidgetColor()?.startColor == 0 && viewModelAggr.getWidgetColor()?.color == 0) {
                        applyWidgetColorEntity(it, source = "initCheckBox from lock")
                    } else {
                        // A color stored in the data wins over the lock wallpaper color, and
                        // scrolling is turned off.
                        scrollable = false
                        applyWidgetColorEntity(viewModelAggr.getWidgetColor()!!, source = "initCheckBox from data")
                    }
                } else {
                    applyWidgetColorEntity(it, source = "initCheckBox from lock")
                }
            },
            onBitmapResult = {
                applyScaledBitmap(it)
            }
        )
        scrollDesktopCheckbox.setChecked(inspirationTheme?.homeWallpaperStyle?.rotateSwitch == true)
        // Style options stay enabled for wallpaper type 3, when the wallpaper can change, or when
        // init index 1 selects the color box.
        setStyleCheckboxEnable(
            inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3
                || canChangeWallpaper(false)
                || inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1
        )
        // The system color picker is usable only for wallpapers not from the theme store and not
        // playable media; missing style data disables it.
        systemColorPickerCheckbox.isEnabled = inspirationTheme?.homeWallpaperStyle?.let {
            it.homeFromThemeStore == 0 && !it.playableMediaDBEntity.isPlayableMedia()
        } ?: false

        // Follow-lock was left as stored above, so only the checkbox view is refreshed.
        if (!needUpdateFollowLockWallpaper && isFollowLockWallpaperChecked) {
            updateFollowLockWallpaperCheckbox()
        }
    }

    private fun animateViewVisible(show: Boolean) {
        // Held true while the layout changes and cleared on every exit path.
        colorPickerVisible = true
        LogUtils.d(TAG, "viewVisibleAnimator $show")
        if (layoutWithoutScroll.visibility != VISIBLE) {
            layoutWithoutScroll.visibility = VISIBLE
        }
        // A spacing of 0 means already shown, and 4 or 8 means already hidden, so only scroll
        // state is refreshed.
        if (show && defaultSpacing == 0) {
            updateScrollEnabled()
            colorPickerVisible = false
            return
        }
        if (!show && (defaultSpacing == 4 || defaultSpacing == 8)) {
            updateScrollEnabled()
            colorPickerVisible = false
            return
        }
        LogUtils.d(TAG, "viewVisibleAnimator layoutScroll show: $show")
        defaultSpacing = if (show) 0 else 8
        // The scroll row is shown only when a live photo can be shown, even if show is true.
        if (canShowLivePhoto()) {
            layoutScroll.visibility = if (show) VISIBLE else GONE
        } else {
            layoutScroll.visibility = GONE
        }
        colorPickerVisible = false
        updateScrollEnabled()
    }

    private fun onWallpaperScrollSwitched(isSwitchOn: Boolean) {
        LogUtils.d(TAG, "wallpaperScrollSwitched isSwitchOn $isSwitchOn")
        scrollDesktopCheckbox.setChecked(isSwitchOn)
    }

    private fun shouldUpdateFollowLock(): Boolean {
        // A missing flag counts as 1, so follow-lock is cleared only when the data holds exactly
        // 0.
        if ((viewModelAggr.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper ?: 1) == 0) {
            setFollowLockWallpaper(false)
            updateFollowLockWallpaperCheckbox()
            return false
        }
        return true
    }

}
