package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.oplus.wallpapers.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModel
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox
import com.oplus.wallpapers.core.ability.AbilityProvider
import com.oplus.wallpapers.core.ability.colorpicker.ColorData
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerInitializer
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerListener
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerParams
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.x0

class DesktopFunctionView : InterceptCOUIHorizontalScrollView {

    companion object {
        private const val TAG = "DesktopFunctionView"
        private const val ROTATE_LAYOUT_DEFAULT_SPACING_DP = 8
    }

    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var viewModelAggr: ViewModelAggregator
    private var isColorRgbaChanged = false

    private var isFirstInitDone = false
    private var isColorChecked = false
    private var mColorPickerView: Any? = null

    private var homeWallpaperBitmap: Bitmap? = null

    private var isNeedChange = false
    private var isFirstShow = true

    private var wallpaperStylePanel: WallpaperStylePanel? = null

    private var isHomeStyleWithDesktop = false

    private val mutex = Mutex()

    private var screenState = ScreenState.NORMAL

    /**
     * Selection index shared with the colour picker callbacks: -1 means nothing selected and 1
     * means the colour checkbox; 2 is also kept across configuration changes.
     */
    var currentCheckBox = -1

    private var intelligentCheckboxState = 2

    private val appScope: AppScope by lazy {
        AppScope()
    }

    private val changeColorDesktopCheckboxTitle: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.change_color_desktop_checkbox_title)
    }
    private val changeWallpaperDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.change_wallpaper_desktop_checkbox)
    }
    private val followLockWallpaperDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.follow_lock_wallpaper_desktop_checkbox)
    }
    private val followLockWallpaperDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.follow_lock_wallpaper_desktop_checkbox_title)
    }
    private val styleDesktopCheckbox by lazy {
        findViewById<ThemeColorEditCheckBox>(R.id.style_desktop_checkbox)
    }
    private val styleDesktopCheckboxTitle by lazy {
        findViewById<View>(R.id.color_list)
    }
    private val layoutScroll: View by lazy {
        findViewById(R.id.layout_scroll)
    }
    private val layoutWithoutScroll: View by lazy {
        findViewById(R.id.layout_without_scroll)

    }

    private val scrollDesktopCheckbox by lazy {
        findViewById<View>(R.id.scroll_desktop_checkbox)
    }
    private val followOtherScreenCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.desktop_follow_other_screen_checkbox)
    }

    private val followOtherScreenCheckboxTitle: TextView by lazy {
        findViewById(R.id.desktop_follow_other_screen_title)
    }

    private val checkboxClickListener = OnClickListener {
        showFilterNotSupportedToast(it)
    }

    private val checkboxIntelligentDesktop: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.intelligent_desktop_checkbox)!!
    }

    private val intelligentDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.intelligent_desktop_checkbox_title)!!
    }

    private val colorPickerDesktop: View by lazy {
        findViewById(R.id.system_color_picker_desktop)!!
    }

    private val colorPickerDesktopTitle: View by lazy {
        findViewById(R.id.system_color_picker_desktop_title)!!
    }

    private val aggregatorAppScope by lazy { AppScopeFactory() }
    /**
     * Resolved from the hosting activity, so this view must be inflated with a ComponentActivity
     * context; any other context fails on first access with a ClassCastException.
     */
    private val chooseWallpaperViewModel: ChooseWallpaperViewModel by (context as ComponentActivity).viewModels {
        ChooseWallpaperViewModel.Factory()
    }

    private var desktopLivePhotoOpen = false

    /**
     * Starts as the raw value 8 and is not yet scaled to pixels.
     */
    private var mDefaultSpacing = ROTATE_LAYOUT_DEFAULT_SPACING_DP

    private val onLivePhotoPlayListener = OnClickListener { onLivePhotoPlayClick(it) }

    private val mBuiltInLiveWallpaperRepo by lazy {
        BuiltInLiveWallpaperRepo()
    }

    /**
     * Rebinds the wallpaper bitmap and refreshes the desktop checkboxes after a difference update
     */
    private fun onDesktopCheckboxConfigChanged(difference: Difference?) {
        // A null difference binds a null bitmap, clearing the previously bound wallpaper.
        bindLockWallpaperBitmap(difference?.wallpaperBitmap)

        val state = currentCheckBox
        // Values 1 and 2 keep the current selection; any other value, including the initial -1,
        // clears the wallpaper checkbox before the follow-lock state is recomputed.
        if (state != 2 && state != 1) {
            setWallpaperCheckboxFalse()
        }
        updateFollowLockWallpaperCheckbox()
    }


    /**
     * 更新可旋转壁纸状态
     */
    private fun updateRotateSwitch() {
        // Requires themeData to be loaded; the visibility follows the home wallpaper style's
        // rotateSwitchEnable flag.
        animateViewVisible(viewModelAggr.themeData!!.inspirationTheme.homeWallpaperStyle.rotateSwitchEnable)
    }

    private val changeObserver = androidx.lifecycle.Observer { viewState: ChangeStyleViewState -> onStyleStateChanged(viewState) }

    private val colorStateObserver = androidx.lifecycle.Observer { viewState: ChangeColorViewState -> onColorStateChanged(viewState) }

    private val entityObserver = androidx.lifecycle.Observer { viewState: LivePhotoViewState -> onLivePhotoStateChanged(viewState) }

    private val wallpaperStateObserver = androidx.lifecycle.Observer { viewState: ChangeWallpaperViewState -> handleViewState(viewState) }

    private val scaleStateObserver = androidx.lifecycle.Observer { viewState: ChangeScaleViewState -> onScaleStateChanged(viewState) }

    private val initStateObserver = androidx.lifecycle.Observer { viewState: InitViewState -> onInitStateChanged(viewState) }

    private fun showColorPicker() {
        // The colour picker ability must be registered; a missing ability fails immediately here.
        val colorPickerInitializer =
            AbilityProvider.getAbility(ColorPickerInitializer::class.java)!!
        colorPickerInitializer.init(
            context,
            ColorPickerParams(
                homeWallpaperBitmap,
                viewModelAggr.widgetColor,
            ),
            object : ColorPickerListener {
                override fun setCallback(data: ColorData) {
                    val colorEntity = data.entity
                    AppLogger.log(
                        TAG,
                        "from=desktop type=" + data.type + ",defaultColor=" + colorEntity.color + " startColor=" + colorEntity.startColor + " endColor=" + colorEntity.endColor
                    )
                    // Only a pick at position 0 counts as the first show; every other position
                    // clears the flag.
                    isFirstShow = data.position == 0
                    // Marks the colour checkbox as the active one; reset() checks for this same
                    // value before restoring anything.
                    currentCheckBox = 1
                    setSelectedStyle(data.type)
                    // The view model is updated before the follow state and the widget events, so
                    // both of them read the newly picked colour rather than the previous one.
                    viewModelAggr.updateWidgetColor(colorEntity)
                    updateFollowState()
                    WidgetColorEvents.applyWidgetColor(viewModelAggr, colorEntity)
                }

                override fun reset() {
                    // A reset only restores the colour checkbox when it was the active selection,
                    // so a reset never overrides a wallpaper or intelligent choice.
                    if (currentCheckBox == 1) {
                        // Checked state is set before updateChecked() so the redraw reflects the
                        // new value; the colour entity is applied afterwards and skipped when no
                        // widget colour exists.
                        changeColorDesktopCheckboxTitle.setChecked(true)
                        changeColorDesktopCheckboxTitle.updateChecked()
                        viewModelAggr.widgetColor?.let {
                            changeColorDesktopCheckboxTitle.applyColorEntity(it)
                        }
                        changeWallpaperDesktopCheckbox.setChecked(true)
                        // The wallpaper checkbox is switched into colour mode so it shows the
                        // widget colour, not the wallpaper, while colour is the active choice.
                        changeWallpaperDesktopCheckbox.setColorModel(true)
                        changeWallpaperDesktopCheckbox.updateChecked()
                        viewModelAggr.widgetColor?.let {
                            changeWallpaperDesktopCheckbox.applyColorEntity(it)
                        }
                        // Read on the calling thread, before the coroutine starts, so the
                        // background work uses the colour as it was at reset time.
                        val color = viewModelAggr.themeData!!.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor
                        // The bitmap recolouring runs off the main thread; the result goes back
                        // through post() because setBrightnessBitmap touches views.
                        CoroutineScope(x0.b()).launch {
                            // When the theme has no home wallpaper colour, no brightness bitmap is
                            // produced and the current one stays.
                            color?.let {
                                val brightnessBitmap = BitmapUtils.applyColorSchemeBitmap(
                                    homeWallpaperBitmap!!, color
                                )
                                post {
                                    setBrightnessBitmap(brightnessBitmap)
                                }
                            }
                        }
                    }
                }
            })
    }

}
