/*
 * Drives the lockscreen options of the theme editor: a scroll view with four option rows for
 * changing the wallpaper, depth, wallpaper style (filter) and following the other screen.
 * bindViewModel stores the ViewModelAggregator and the screen state, binds the checkboxes, then
 * registers observers for the depth, style, init, wallpaper and live-photo streams;
 * onDetachedFromWindow removes the same observer instances. Each observer turns a view-state event
 * into checked, enabled and gray states on the checkboxes, and writes flags back into the theme's
 * lockWallpaperStyle. User actions go out through the wallpaper picker, the style panel and the
 * depth toggle, and reach the rest of the editor as ScreenEventHelper and EffectEvents calls.
 * currentPosition is shared state across these paths: when it holds 3, isPanelFunctionType is
 * true, which grays the depth and style boxes.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModel
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import android.text.TextUtils
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.business.themeedit.utils.ThemeTypeUtils
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.core.ability.glasseffect.AbstractGlassEffect
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.fragment.app.Fragment
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.ability.AbilityProvider
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerLauncher
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerListener
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.AIMixWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.PictureWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.utils.copyItemResources
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.MimeType
import kotlinx.coroutines.runBlocking
import android.widget.TextView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.edit.func.impl.AiMattingFunction
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.core.base.utils.showToastForObject
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.core.base.utils.ToastHelper
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import android.graphics.drawable.ColorDrawable
import android.widget.RelativeLayout
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.InspirationConfig
import com.oplus.wallpapers.utils.AppFeatureOptionsImpl
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.ViewGroup

/**
 * viewModelAggr is lateinit, so only members that check isInitialized may run before
 * bindViewModel: isPhotoFrameClock, the lockWallpaperStyle getter, getAiUnitFunction,
 * onConfigurationChanged's refresh and onDetachedFromWindow. Every other read of viewModelAggr
 * throws UninitializedPropertyAccessException if it runs first.
 */
class LockscreenFunctionView : COUIScrollView {
    /**
     * Assigned only in bindViewModel. It is internal so that the companion's handleCheckBoxClick
     * and handleChangeWallpaperState can dispatch through it.
     */
    internal lateinit var viewModelAggr: ViewModelAggregator

    private var maxParallax: Int = 0

    /**
     * Holds the args of the last EVENT_CHANGE_LOCK_WALLPAPER. handleCheckBoxClick replays it when
     * the change box is neither checked nor empty, and bindCheckboxes draws the preview from it.
     * While it is null, bindCheckboxes shows the unchecked colour placeholder instead.
     */
    internal var pendingStateData: Any? = null

    private var functionEnabled: Boolean = false

    /**
     * 壁纸样式面板
     */
    private var stylePanel: WallpaperStylePanel? = null

    private var isDarkMode: Boolean = false

    private var userIntentDepth: Boolean = false

    /**
     * Created by the depth listener when the AI statement has not been agreed.
     * isCheckedChangeListener dismisses it but never clears the reference.
     */
    private var downloadStatementDialog: AlertDialog? = null

    /**
     * Set only for the video-matting statement dialog. onEventListener dismisses it and resets it
     * to null on either button.
     */
    private var aiMattingDialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * Defaults to NORMAL until bindViewModel. NORMAL, SCREEN_SMALL_EDIT_SMALL and
     * SCREEN_LARGE_EDIT_LARGE hide the follow-other-screen row. Only SCREEN_SMALL_EDIT_LARGE and
     * SCREEN_LARGE_EDIT_SMALL show it.
     */
    private var screenState: ScreenState = ScreenState.NORMAL

    private var styleCheckedIndex = -1

    private val chooseLockUiDelegate: LockUiDelegate by lazy { ChangeWallpaperLockCheckboxProvider(this) }

    private val previewLockUiDelegate: LockUiDelegate by lazy { ChangeWallpaperLockTitleProvider(this) }

    private val colorLockUiDelegate: LockUiDelegate by lazy { DepthWallpaperLockCheckboxProvider(this) }

    private val styleLockUiDelegate: LockUiDelegate by lazy { DepthWallpaperLockTitleProvider(this) }

    private val panelLockUiDelegate: LockUiDelegate by lazy { WallpaperFilterLockCheckboxProvider(this) }

    private val panelTitleLockUiDelegate: LockUiDelegate by lazy { WallpaperFilterLockTitleProvider(this) }

    private val animationLockUiDelegate: LockUiDelegate by lazy { FollowOtherScreenLockCheckboxProvider(this) }

    private val animationTitleLockUiDelegate: LockUiDelegate by lazy { FollowOtherScreenLockTitleProvider(this) }

    /**
     * Forwards to firstClickListener, so it shows the same "filter not supported" toast.
     */
    private val checkLatestListener: View.OnClickListener = View.OnClickListener { view ->
        firstClickListener.onClick(view)
    }

    /**
     * Shows the unsupported-video-depth toast, the same action as depthClickListener.
     */
    private val stat1Listener: View.OnClickListener = View.OnClickListener { view ->
        showUnsupportedVideoDepthToast()
    }

    /**
     * Button callbacks for the AI statement dialog opened from the depth toggle. The bottom button
     * stores the AI and download agreements and the download preference before dismissing. Exit
     * only dismisses. In both cases the checkbox keeps the state the listener reverted it to, so
     * the user has to tap again.
     */
    private val isCheckedChangeListener: COUIFullPageStatement.f =
        object : COUIFullPageStatement.f {
            override fun onBottomButtonClick() {
                StatementUtils.setAiStatementAgreed(context)
                StatementUtils.setWallpaperDownloadStatementAgreed(context)
                WallpaperPrefs.putBoolean(context, "system_download_open", true)
                downloadStatementDialog?.dismiss()
            }

            override fun onExitButtonClick() {
                downloadStatementDialog?.dismiss()
            }
        }

    /**
     * Callbacks for the video-matting statement dialog. Only the bottom button records agreement.
     * Both buttons drop the reference, so the next unagreed toggle builds a new dialog.
     */
    private val onEventListener: COUIFullPageStatement.f =
        object : COUIFullPageStatement.f {
            override fun onBottomButtonClick() {
                StatementUtils.setAiVideoMattingStatementAgreed(context)
                aiMattingDialog?.dismiss()
                aiMattingDialog = null
            }

            override fun onExitButtonClick() {
                aiMattingDialog?.dismiss()
                aiMattingDialog = null
            }
        }

    /**
     * Scoped to the activity through viewModels, so the picker shares one ChooseWallpaperViewModel
     * with the activity. The cast runs during construction, so a context that is not a
     * ComponentActivity throws ClassCastException when the view is inflated.
     */
    private val chooseWallpaperViewModelLazy: Lazy<ChooseWallpaperViewModel> =
        (context as ComponentActivity).viewModels<ChooseWallpaperViewModel>(factoryProducer = ChooseWallpaperFactoryProvider)

    /**
     * Forwards init events to handleViewState. It is registered as screenObserver after an
     * unchecked cast to Observer<Any>.
     */
    private val onChanged: Observer<InitViewState> = Observer { viewState ->
        handleViewState(viewState)
    }

    /**
     * Delegates to changeWallpaperObserver. The lambda reads that property only when it is
     * invoked, so declaring it later in the class does not matter.
     */
    private val elementWeight: Observer<ChangeDepthViewState> = Observer { viewState ->
        changeWallpaperObserver.onChanged(viewState)
    }

    /**
     * Forwards live-photo events to onLivePhotoViewState. It is registered as stateObserver.
     */
    private val onEvent: Observer<LivePhotoViewState> = Observer { viewState ->
        onLivePhotoViewState(viewState)
    }

    /**
     * Observer for the depth stream, registered in bindViewModel through observeDepth. It only
     * reacts to the AI-switch and matting-end events; every other state is ignored.
     */
    private val changeWallpaperObserver = Observer<ChangeDepthViewState> {
        LogUtils.d(TAG, "ChangeDepthObserver, state: ${it.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (it.state) {
            ChangeDepthStatus.EVENT_CHANGE_AI_SWITCH -> {
                // The event is dropped only when all three depth sources are missing: playable
                // media that can play, a ready AI plugin, and a precomputed depth bitmap.
                val hasPlayableDb = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                    ?.playableMediaDBEntity?.isPlayableMediaCanPlay() ?: false
                if (!hasPlayableDb && !isAiUnitUsable() &&
                    getExtDifference(viewModelAggr.themeData)?.depthBitmap == null
                ) return@Observer
                // Style-preset position (currentPosition 3) on a theme of type 0 leaves the depth
                // box untouched.
                if (isPanelFunctionType() && viewModelAggr.themeData != null && viewModelAggr.themeData?.themeType == 0) {
                    return@Observer
                }
                // arg2 is depth availability and arg1 is the checked state. Any non-Boolean value
                // counts as false. For example, arg1=true with arg2=false gives a gray, disabled
                // box that is still checked.
                val depthColorState = it.args.arg2 as? Boolean ?: false
                setDepthCheckboxGray(!depthColorState)
                val isOn = it.args.arg1 as? Boolean ?: false
                getDepthWallpaperLockCheckbox().isEnabled = depthColorState
                getDepthWallpaperLockCheckbox().isChecked = isOn
                //视频壁纸深度壁纸的处理
                if (canFollowOtherScreen() || LiveThemeDataUtil.isLockVideoWallpaperValid(context, viewModelAggr.themeData)) {
                    // Even when arg2 allowed depth, a following or valid lock video on a theme
                    // without video-depth support is grayed again.
                    if (!LiveThemeDataUtil.isThemeSupportVideoDepth(viewModelAggr.themeData)) {
                        setDepthCheckboxGray(true)
                    }
                }
            }
            ChangeDepthStatus.EVENT_VIDEO_MATTING_END -> {
                // arg3 holds the matting result. Copying it into isDepthRangeSwitchOn keeps
                // refreshDepthWallpaperLockCheckbox and the revert paths of the depth listener
                // consistent with the box.
                val isChecked = it.args.arg3 as? Boolean ?: false
                getDepthWallpaperLockCheckbox().isChecked = isChecked
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let { wallpaperStyle ->
                    wallpaperStyle.isDepthRangeSwitchOn = isChecked
                }
            }

            else -> {}
        }
    }

    private val sensorAngle: Observer<ChangeStyleViewState> = Observer { viewState ->
        eventObserver.onChanged(viewState)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        // Opens the wallpaper picker, or re-applies the pending state for the check box's
        // wallpaper type, and then reports the lockscreen edit.
        @Suppress("NOTHING_TO_INLINE") private inline fun handleCheckBoxClick(checkBox: ThemeColorBorderCheckBox, lockscreenView: LockscreenFunctionView, view: View) {
            // Repeated taps on the same view id within ClickUtils' window are ignored before any
            // state changes.
            if (ClickUtils.isDuplicateClick(view.id)) {
                return
            }

            // A context that is not a ThemeEditActivity skips the edit-mode check rather than
            // blocking the click.
            val activity = checkBox.context as? ThemeEditActivity
            if (activity != null && !activity.isEditModeAvailable()) {
                return
            }

            when {
                // A checked or empty box opens the picker. Otherwise the last stored args are
                // re-dispatched under the box's wallpaperType with flag false, which restores the
                // earlier choice without the picker. If pendingStateData is null, nothing is
                // dispatched.
                checkBox.isChecked -> {
                    lockscreenView.openWallpaperPicker()
                }

                checkBox.isEmpty -> {
                    lockscreenView.openWallpaperPicker()
                }

                else -> {
                    lockscreenView.pendingStateData?.let { rotationState ->
                        ScreenEventHelper.dispatchActionWithFlag(
                            lockscreenView.viewModelAggr,
                            checkBox.wallpaperType,
                            rotationState,
                            false
                        )
                    }
                }
            }

            // Reported after every click that passes both guards, whichever branch ran and even if
            // nothing was dispatched.
            StatisticsUtils.reportLockScreenEdit(
                0,
                0,
                0,
                0,
                0,
                0,
                1,
                0,
                false
            )
            AppLogger.info("", "StatisticsInfo statsLockScreenEdit statsPopLockScreenChangeWallpaper")
        }
        private const val TAG = "LockscreenFunctionView"
        private const val LOG_TAG = "LockscreenFunctionView"
        // Equals the initial -1 of currentPosition and styleCheckedIndex.
        private const val POSITION_NOT_SEL = -1
        // Kept in the companion and given the view explicitly, so checkboxObserver can call it
        // with this. Only the change-lock-wallpaper and follow-other-screen events do anything.
        private fun handleChangeWallpaperState(
            function: LockscreenFunctionView,
            viewState: ChangeWallpaperViewState
        ) {
            AppLogger.d(
                LOG_TAG,
                "ChangeWallpaperObserver, state: ${viewState.state}, isMainScreen: ${function.viewModelAggr.isMainScreen}"
            )
            when (viewState.state) {
                ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                    // Saves the depth state before this event rewrites the box. The
                    // no-depth-bitmap branch below restores it.
                    function.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked =
                        function.depthWallpaperLockCheckbox.isChecked
                    // Evaluated with the old currentPosition. The same call runs again after
                    // currentPosition is refreshed from lockWallpaperType, and that second result
                    // is the one that sticks.
                    function.setStyleCheckboxEnable(function.isPanelFunctionType() || function.canChangeLockWallpaper(false))
                    function.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                        // A lockWallpaperType of 3 here turns isPanelFunctionType on for every
                        // later check.
                        function.currentPosition = it.lockWallpaperType
                    }
                    AppLogger.d(
                        LOG_TAG,
                        "EVENT_CHANGE_LOCK_WALLPAPER currentWallpaperChooseType is ${function.currentPosition}"
                    )

                    // Gray out the depth checkbox for panel styles, playable media without video depth
                    // support, and photo frame themes whose default mask type is 1.
                    val depthGray = function.isPanelFunctionType()
                            || (!function.isPanelFunctionType()
                            && function.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay() == true
                            && !LiveThemeDataUtil.isThemeSupportVideoDepth(function.viewModelAggr.themeData)
                            || (function.viewModelAggr.themeData?.themeType == 1
                            && (function.viewModelAggr.themeData?.extThemeData
                        ?.extLockWallpaperStyle?.difference as? PhotoFrameDifference)?.defaultMaskType == 1))
                    // && binds tighter than ||, so the expression is: panel, or (not panel and
                    // playable media and no video-depth support), or (theme type 1 and default
                    // mask type 1). For example, position 1 with playable media on a theme without
                    // video depth gives true.
                    function.setDepthCheckboxGray(depthGray)
                    function.setStyleCheckboxEnable(function.isPanelFunctionType() || function.canChangeLockWallpaper(false))

                    // mediaState with no ready AI plugin re-enables the box, unchecks it and turns
                    // the effect off. The branch below can still re-check it.
                    if (!function.isAiUnitUsable() && function.viewModelAggr.mediaState) {
                        function.depthWallpaperLockCheckbox.isEnabled = true
                        function.depthWallpaperLockCheckbox.setChecked(false)
                        EffectEvents.setBlurEnabled(function.viewModelAggr, false)
                    }
                    // Runs after the AI branch, so with no depth bitmap the saved
                    // lastStyleDepthChecked wins. Example: saved true, plugin not ready, no bitmap
                    // — the box is first unchecked, then checked again.
                    if (function.getExtDifference(function.viewModelAggr.themeData)?.depthBitmap == null && function.viewModelAggr.mediaState) {
                        function.depthWallpaperLockCheckbox.isEnabled = true
                        function.depthWallpaperLockCheckbox.setChecked(
                            function.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked
                                ?: false
                        )
                    }
                     // Stored before the early return, so handleCheckBoxClick can replay these
                     // args even when the UI update below is skipped.
                     function.pendingStateData = viewState.args
                     // A non-Boolean arg1 casts to null and falls through to the update, exactly
                     // like false.
                     val lastCheckStatus = viewState.args.arg1 as? Boolean
                     // If the last selection state is checked, skip the initialization below.
                     if (lastCheckStatus == true) return
                     // When arg2 is present, themeData, inspirationTheme and lockWallpaperStyle
                     // must be non-null, because the !! throws otherwise.
                     function.changeWallpaperLockCheckbox.let {
                         it.isChecked = true
                         val wallpaper = viewState.args.arg2
                         wallpaper?.let { cur ->
                             it.setImageResource(
                                 wallpaperType = function.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockWallpaperType,
                                 data = cur,
                                 onWallpaperColorChange = {},
                                 onWallpaperChange = {}
                             )
                         }
                         it.showChooseState()
                     }
                     // Choosing this screen's wallpaper clears follow-other-screen. The follow
                     // event below does the reverse, so at most one of the two boxes ends up
                     // checked by these events.
                     function.followOtherScreenCheckbox.isChecked = false
                     function.updateCheckboxVisibility()
                    // Reads the registry's inspiration data for this aggregator, not
                    // viewModelAggr.themeData. Only the two cross-screen states clear
                    // isLockFollowOtherScreen there.
                    ViewModelManagerRegistry.getInspirationData(function.viewModelAggr)?.inspirationTheme?.let { theme ->
                        theme.lockWallpaperStyle?.let {
                            when (function.screenState) {
                                ScreenState.SCREEN_SMALL_EDIT_LARGE, ScreenState.SCREEN_LARGE_EDIT_SMALL -> {
                                    it.isLockFollowOtherScreen = false
                                }
                                else -> {}
                            }
                        }
                    }
                }
                // Mirror of the branch above: the follow box becomes checked, the change box
                // unchecked, and the follow preview is drawn from the registry data.
                ChangeWallpaperStatus.EVENT_LOCK_FOLLOW_OTHER_SCREEN -> {
                    function.followOtherScreenCheckbox.let {
                        it.isChecked = true
                        function.changeWallpaperLockCheckbox.isChecked = false
                        function.updateCheckboxVisibility()
                        val themeData = ViewModelManagerRegistry.getInspirationData(function.viewModelAggr)
                        val lockWallpaperStyle =
                            themeData?.inspirationTheme?.lockWallpaperStyle
                        // True when either the online id or the mix image path is valid. It
                        // decides whether the preview comes from the Difference bitmap.
                        val isDefaultOnline =
                            InspirationThemeUtils.hasValidWallpaperPath(
                                lockWallpaperStyle?.lockWallpaperOnlineId,
                                lockWallpaperStyle?.lockImagePathForMixWallpaper
                            )
                        lockWallpaperStyle?.let { lockWallpaperStyle ->
                            function.currentPosition = lockWallpaperStyle.lockWallpaperType
                            // Type 3 or a valid path uses Difference.wallpaperBitmap, falling back
                            // to lockWallpaper. Any other type uses lockWallpaper directly. For
                            // example, type 1 with no valid path shows lockWallpaper.
                            val lockWallpaper =
                                if (lockWallpaperStyle.lockWallpaperType != 3 && !isDefaultOnline) {
                                    lockWallpaperStyle.lockWallpaper
                                } else {
                                    function.getExtDifference(themeData)?.wallpaperBitmap
                                        ?: lockWallpaperStyle.lockWallpaper
                                }
                            it.setImageResource(
                                wallpaperType = lockWallpaperStyle.lockWallpaperType,
                                data = lockWallpaper,
                                onWallpaperColorChange = {},
                                onWallpaperChange = {}
                            )
                        }
                        // Only the preset position grays depth here, which is narrower than the
                        // three-part test of the change event.
                        function.setDepthCheckboxGray(function.isPanelFunctionType())
                        function.setStyleCheckboxEnable(function.isPanelFunctionType() || function.canChangeLockWallpaper(false))
                        // Unlike the change event, this needs no mediaState: an unusable AI plugin
                        // always resets depth and turns the effect off.
                        if (!function.isAiUnitUsable()) {
                            function.depthWallpaperLockCheckbox.isEnabled = true
                            function.depthWallpaperLockCheckbox.setChecked(false)
                            EffectEvents.setBlurEnabled(function.viewModelAggr, false)
                        }
                        // Photo-frame clock themes keep their depth state even without a depth
                        // bitmap.
                        if (!function.isPhotoFrameClock()) {
                            if (function.getExtDifference(function.viewModelAggr.themeData)?.depthBitmap == null) {
                                function.depthWallpaperLockCheckbox.isEnabled = true
                                function.depthWallpaperLockCheckbox.setChecked(false)
                            }
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * 面板显示时记录的状态，配置变化时用于比较
     */
    private var cachedNightMode: Boolean = false

    /**
     * Starts at -1. It is set from lockWallpaperType, from the picker's pageIndex, or by
     * updateDepthCheckboxVisibility's type-3 mapping. Only the value 3 counts as the style-preset
     * position.
     */
    private var currentPosition = -1

    // 锁屏样式-点击处理
    private fun onWallpaperStyleClick(checkbox: ThemeColorIconCheckbox, v: View) {
        // Captured before the panel can change anything. LockStateUpdater receives both values so
        // it can compare them when the panel is dismissed.
        val originSupportGravity = getDepthWallpaperLockCheckbox().isChecked
        val originCanFollowOtherScreen = canFollowOtherScreen()

        // 1. 校验点击是否合法
        if (!checkbox.isEnabled || ClickUtils.isDuplicateClick(v.id)) return

        // 2. 检查编辑模式是否可用
        if ((checkbox.context as? ThemeEditActivity)?.isEditModeOpen() == false) return


        // 3. 初始化参数并创建面板
        val isNightTheme = viewModelAggr.themeData?.themeType == 1
        // Reads the computed getter once, so the blur-state update uses a single snapshot of the
        // style.
        val lockWallpaperStyle = lockWallpaperStyle
        // 根据主题类型决定面板部分功能的可见性
        val visibility = if (ThemeTypeUtils.isSupportedThemeType(viewModelAggr.themeData)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The panel gets this view wrapped in forwarder objects rather than lambdas, plus a flag
        // that tells it whether the lock video is valid.
        val panel = WallpaperStylePanel(
            checkbox.context,
            isNightTheme,
            LiveThemeDataUtil.isLockVideoWallpaperValid(checkbox.context, viewModelAggr.themeData),
            viewModelAggr.getWidgetColor(),
            viewModelAggr,
            BlurParamsSelectionForwarder(this@LockscreenFunctionView),
            FilterSelectedRef(this@LockscreenFunctionView),
            enlargeWallpaperSwitchVisibility = visibility,
            enlargeStaticWallpaperOn = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn
                ?: false,
            onEnlargeWallpaperSwitched = EnlargeSwitchedRef(this@LockscreenFunctionView)
        )

        // 4. 更新面板状态
        val bigBlur = lockWallpaperStyle?.effectMaterial
        val blurParams = lockWallpaperStyle?.blurParams
        val lockDefaultH = lockWallpaperStyle?.lockDefaultH
        // With no style the panel is still shown, but it is not primed with blur state and no
        // statistics are sent.
        lockWallpaperStyle?.let {
            panel.updateBlurState(
                it.effectMaterial,
                it.blurParams,
                it.lockDefaultH,
                viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference
            )
            StatisticsUtils.statsLockScreenEdit(0, 0, 0, 1, 0, 0, 0, 0, false)
            AppLogger.log("", "StatisticsInfo statsLockScreenEdit lockscreenStylePanel")
        }
        // 5. 配置面板回调
        panel.addDismissListener(LockStateUpdater(this@LockscreenFunctionView, originSupportGravity, originCanFollowOtherScreen))
        // Only type-1 (night) themes get the colour callback. The same flag drives the height
        // override below.
        if (isNightTheme) {
            panel.setColorSelectedCallback(ColorSelectedRef(this@LockscreenFunctionView))
        }
        // 6. 显示面板并适配方向
        panel.show()
        panel.onOrientationChanged()
        // 高度调整
        if (isNightTheme) {
            // Cross-screen editing of a night theme shrinks the panel to the colour-only height
            // after it is shown.
            val state = viewModelAggr.screenState
            if (state == ScreenState.SCREEN_SMALL_EDIT_LARGE || state == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
                val largePanelHeight = panel.context.resources
                    .getDimension(R.dimen.graffiti_edit_panel_height_only_color)
                    .toInt()
                panel.setPanelHeight(largePanelHeight)
            }
        }
        // Kept so the style observer can re-enable the enlarge switch and onConfigurationChanged
        // can dismiss the panel.
        stylePanel = panel

        // 7. 缓存夜间模式状态
        if (DisplayUtils.isSpecificDualScreenSize(checkbox.context)) {
            cachedNightMode = DeviceUtils.isFoldingModeEnabled(checkbox.context)
        }
        // The effect is released only after the panel is shown and configured.
        EffectEvents.releaseEffect(viewModelAggr)
    }

    // 锁屏样式-跟随其他屏幕-点击处理
    private fun onFollowOtherScreenClick(checkbox: ThemeColorBorderCheckBox, v: View) {
        // Inside with(viewModelAggr), screenState resolves to viewModelAggr.screenState, not this
        // view's field.
        with(viewModelAggr) {
            // Disabled or already-checked boxes dispatch nothing. A successful dispatch does not
            // check the box here; EVENT_LOCK_FOLLOW_OTHER_SCREEN does that.
            if (checkbox.isEnabled == false) {
                AppLogger.log(TAG, "EVENT_LOCK_FOLLOW_OTHER_SCREEN is ${checkbox.isEnabled}")
                return
            }
            if (checkbox.isChecked) {
                AppLogger.log(TAG, "followOtherScreenCheckbox already in state")
                return
            }
            ScreenEventHelper.dispatchScreenChange(viewModelAggr, screenState)
        }
    }

    /**
     * 检查锁屏壁纸是否可以更改。
     *
     * @param canChange 如果为 true，则要求锁屏壁纸为支持的视频且未设置锁屏壁纸组件；
     *               如果为 false，则要求当前锁屏视频壁纸有效。
     * @return 满足上述条件、主题类型不为 1、锁屏壁纸类型不为 3 且没有有效壁纸路径时返回 true，否则返回 false。
     *
     */
    private fun canChangeLockWallpaper(canChange: Boolean = true): Boolean {
        // Despite its name, this is true only when hasValidWallpaperPath is false, that is, when
        // there is neither a valid online id nor a valid mix path.
        val hasOnlineOrLocalWallpaper = !InspirationThemeUtils.hasValidWallpaperPath(
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId,
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
        )
        // Example: canChange=false, a valid lock video, theme type 0, lockWallpaperType 1, and no
        // valid path give true. Theme type 1 always gives false once the video checks pass.
        if (canChange) {

            val lockWallpaper =
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
            // 当前锁屏壁纸不是支持的视频时不可更改
            if (lockWallpaper == null || !MediaVideoUtil.isVideoSupported(
                    context,
                    lockWallpaper
                )
            ) {
                return false
            }
            val isLockCkvOpen = !TextUtils.isEmpty(
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperComponentName
            )
            if (isLockCkvOpen) {
                return false
            }
        } else if (!LiveThemeDataUtil.isLockVideoWallpaperValid(context, viewModelAggr.themeData)) {
            return false
        }
        val themeData = viewModelAggr.themeData
        return if (themeData?.themeType != 1) {
            val lockWallpaperType =
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperType
            lockWallpaperType != 3 && hasOnlineOrLocalWallpaper
        } else {
            false
        }
    }

    /**
     * 检查是否为照片框时钟类型。
     * 返回一个布尔值：
     * - true 表示当前主题数据中锁屏壁纸的照片框时钟类型为1；
     * - false 表示不为照片框时钟类型、数据获取失败或 viewModelAggr 尚未初始化。
     */
    private fun isPhotoFrameClock(): Boolean {
        // Lets the check run before bindViewModel, for example from EVENT_LOCK_FOLLOW_OTHER_SCREEN
        // handling.
        if (!::viewModelAggr.isInitialized) {
            return false
        }
        return viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.photoFrameClockType == 1
    }

    // 实况照片状态变化：开启时刷新勾选框，锁屏场景状态变化时同时更新样式勾选框可用状态
    private fun onLivePhotoViewState(viewState: LivePhotoViewState) {
        AppLogger.log(
            TAG,
            "LivePhotoObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}"
        )
        when (viewState.state) {
            LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN -> refreshDepthWallpaperLockCheckbox()
            LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED -> {
                // A missing or non-FunctionScene arg1, or any scene other than LOCK, leaves the
                // style box alone.
                val scene = viewState.args.arg1 as? FunctionScene
                if (scene != null && scene == FunctionScene.LOCK) {
                    // The style checkbox is grayed (filters unsupported) for a built-in live
                    // wallpaper (currentPosition 3) or a valid lock video.
                    setStyleCheckboxEnable(isPanelFunctionType() || canChangeLockWallpaper(false))
                    refreshDepthWallpaperLockCheckbox()
                }
            }
            else -> {}
        }
    }

    /**
     * 动态壁纸-判断锁屏壁纸是否允许跟随其他屏幕
     */
    private fun canFollowOtherScreen(): Boolean {
        // Both the AI camera movement and the playable-open flag must hold. A null themeData is
        // passed through to LiveThemeDataUtil unchanged.
        return LiveThemeDataUtil.isLockAiCameraMovement(viewModelAggr.themeData) &&
                LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.themeData)
    }

    /**
     * 判断风格预设
     */
    private fun isPanelFunctionType(): Boolean {
        // 3 is the only value that counts. Callers use it to gray the depth and style boxes and to
        // show the video-depth toast.
        return currentPosition == 3
    }

    private fun notifyLockWallpaperFilterChanged(
        changeType: String,
        blurParams: BlurParams,
        effectMaterial: EffectMaterial
    ) {
        // A fresh scope on Dispatchers.Main queues the reset, so it runs after the caller returns.
        // The scope is not tied to the view's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            AppLogger.e(TAG, "notifyLockWallpaperFilterChanged, viewMain=${viewModelAggr.isMainScreen()}")
            EffectEvents.resetBlurEffect(viewModelAggr, changeType, blurParams, effectMaterial)
        }
    }

    /**
     * Called when the style panel changes blur. Depth and blur are exclusive: an enabled depth box
     * is unchecked; otherwise the effect flag is cleared directly, the same call the depth
     * listener makes with its checked state.
     */
    internal fun onBlurChanged(blurParams: BlurParams) {
        //模糊选中，去除景深效果
        if (getDepthWallpaperLockCheckbox().isEnabled) {
            getDepthWallpaperLockCheckbox().isChecked = false
        } else {
            EffectEvents.setBlurEnabled(viewModelAggr, false)
        }
        // Keeps the current effect material, or noEffect when there is no style, so only the blur
        // part changes.
        val effectMaterial = lockWallpaperStyle?.effectMaterial ?: EffectMaterial.noEffect
        notifyLockWallpaperFilterChanged("blurStateChanged", blurParams, effectMaterial)
        // 记录模糊半径
        StatisticsUtils.getThemeEditParams()["l_wp_blur"] = blurParams.blurRadius.toString()
        StatisticsUtils.reportBlurSwitchState(getDepthWallpaperLockCheckbox().isChecked())

        // Mirrors isBlurEnable as 0 or 1. Only 1 triggers the sliding-blur statistics report.
        blurEnabled = if (blurParams.isBlurEnable) 1 else 0
        // 模糊开启时上报统计，滑动触发
        if (blurEnabled == 1) {
            AppLogger.log(TAG, "StatisticsInfo statsLockScreenEdit slidingBlur blurState")
            StatisticsUtils.reportLockScreenStats(0, 0, 0, 0, blurEnabled, 0, 0, 0, false)
        }
    }

    // 更新当前屏色彩，折叠屏上按状态同步或禁用另一屏的色彩跟随
    internal fun onColorEntityChanged(type: Int, colorEntity: WidgetColorEntity, stopTouch: Boolean) {
        // The current screen is tinted first. The fold-only branch below then decides what the
        // other screen gets.
        viewModelAggr.setColorEntity(colorEntity)
        WidgetColorEvents.applyTint(
            viewModelAggr,
            stopTouch,
            colorEntity.startColor,
            colorEntity.endColor,
            colorEntity.defaultH
        )

        // Fold-only devices in a cross-screen state turn colour-follow off on both this style and
        // the registry style. Other states copy the colour to the other aggregator only while
        // otherTextureColorFollow is true.
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE || screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
                //当前屏色彩跟随禁用
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.otherTextureColorFollow = false
                //另一屏色彩跟随禁用
                val inspirationThemeData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
                inspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.otherTextureColorFollow = false

            } else {
                val inspirationThemeData = viewModelAggr.themeData
                val lockWallpaperStyle = inspirationThemeData?.inspirationTheme?.lockWallpaperStyle
                //另一屏色彩与当前屏同步
                if (lockWallpaperStyle != null && lockWallpaperStyle.otherTextureColorFollow) {
                    val anotherScreenViewModel = ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)
                    anotherScreenViewModel?.setColorEntity(colorEntity)
                    anotherScreenViewModel?.let {
                        WidgetColorEvents.applyTint(
                            anotherScreenViewModel,
                            stopTouch,
                            colorEntity.startColor,
                            colorEntity.endColor,
                            colorEntity.defaultH
                        )
                    }
                }
            }
        }

        AppLogger.log(
            TAG,
            "type: $type, startColor: ${colorEntity.startColor}, endColor: ${colorEntity.endColor}"
        )
    }

    /**
     * Filter counterpart of onBlurChanged, with the same depth exclusion. The current blurParams
     * (noBlur when there is no style) are kept.
     */
    internal fun onEffectMaterialChanged(effect: EffectMaterial) {
        // 景深与滤镜是互斥的，选中滤镜，需要去除景深效果
        if (getDepthWallpaperLockCheckbox().isEnabled) {
            getDepthWallpaperLockCheckbox().isChecked = false
        } else {
            EffectEvents.setBlurEnabled(viewModelAggr, false)
        }
        AppLogger.log(TAG, "effect = $effect")
        val blurParams = lockWallpaperStyle?.blurParams ?: BlurParams.noBlur
        notifyLockWallpaperFilterChanged("effectMaterialChanged", blurParams, effect)

        // 记录玻璃质感
        StatisticsUtils.getThemeEditParams()["l_wp_glass"] = effect.position.toString()

        StatisticsUtils.reportLockScreenStats(0, 0, 0, 0, 0, effect.position, 0, 0, false)
        AppLogger.log("", "StatisticsInfo statsLockScreenEdit statsPopLockScreenGlassTexture ${effect.position}")
    }

    // 根据锁屏样式刷新景深勾选状态
    private fun refreshDepthWallpaperLockCheckbox() {
        // Skipped entirely when there is no style. When following the other screen, depth also
        // needs a non-empty videoDepthMediaUri. For example, switch on with an empty URI shows
        // unchecked.
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.also {
            getDepthWallpaperLockCheckbox().apply {
                isChecked = if (canFollowOtherScreen()) {
                    it.isDepthRangeSwitchOn && it.playableMediaDBEntity.videoDepthMediaUri.isNotEmpty()
                } else {
                    it.isDepthRangeSwitchOn
                }
                invalidate()
            }
        }
        // Live photo following the other screen clears the style box and filter, but only if the
        // glass effect is enabled.
        if(canFollowOtherScreen()){
            resetWallpaperStyleCheckbox("LivePhotoOpen")
        }
    }

    private fun resetWallpaperStyleCheckbox(reason: String) {
        // The glass effect function is looked up for the LOCK scene. When it is missing or
        // disabled, the style box and the filter are left as they are.
        val glassEffect: AbstractGlassEffect? =
            viewModelAggr.functionMgr.getFunction(GlassEffectFunction::class.java, FunctionScene.LOCK) as AbstractGlassEffect?
        if (glassEffect != null && glassEffect.isEnabled()) {
            getWallpaperStyleLockCheckbox().isChecked = false
            notifyLockWallpaperFilterChanged(reason, BlurParams.noBlur, EffectMaterial.noEffect)
        }
    }

    /**
     * Last blur state from onBlurChanged, as 0 or 1.
     */
    private var blurEnabled = 0

    /**
     * Backs getWallpaperStyleLockCheckboxTitle. The provider is built with this view as its
     * argument.
     */
    private val lazyHolder = lazy { WallpaperFilterLockTitleProvider(view = this) }

    private lateinit var checkChangeListener: (ThemeColorBorderCheckBox, Boolean) -> Unit

    // Complete-effect guard for the depth toggle; nothing in this view sets it yet.
    private var isSkipChangeDepthState = false

    /**
     * Opens the shared wallpaper picker for the lock screen and turns each selection into a
     * dispatchActionWithFlag call. Lock-scene playback is paused through a scene change before
     * showing and again on dismiss.
     */
    internal fun openWallpaperPicker() {
        // Playable selection is offered unless the theme type is 1 or 3. It is also offered when
        // there is no theme data.
        val isPlayable = viewModelAggr.themeData?.themeType?.let {
            it != 1 && it != 3
        } ?: true
        val isDevice = LiveThemeDataUtil.isDeviceSupportedForTheme(context, viewModelAggr.themeData)
        // Devices unsupported for the theme get pictures only. PICTURE_VIDEO also adds video trim
        // parameters to the picker call.
        val type = if (!isDevice) {
            MimeType.PICTURE
        } else {
            MimeType.PICTURE_VIDEO
        }
        // Only when playable content is open and the scene is LOCK. onPickerDismiss makes the
        // matching call through FunctionSceneEventHelper.
        if (LiveThemeDataUtil.isPlayableOpenForScene(
                viewModelAggr.themeData, viewModelAggr.functionScene
            ) && viewModelAggr.functionScene == FunctionScene.LOCK
        ) {
            ThemeEditEventHelper.dispatchSceneChange(
                viewModelAggr,
                viewModelAggr.functionScene
            )
        }
        (AbilityProvider.getAbility(WallpaperPickerLauncher::class.java)!! as WallpaperPickerLauncher).showPicker(
            viewModelAggr.activity,
            getChooseWallpaperViewModel(),
            false,
            isPlayable,
            type,
            viewModelAggr.themeData?.themeType == 3,
            if (type == MimeType.PICTURE_VIDEO) MediaVideoUtil.createVideoTrimParams(
                true
            ) else null,
            object : WallpaperPickerListener {
                override fun onWallpaperSelect(
                    pageIndex: Int,
                    item: ResourceItem?,
                    enlargement: Boolean
                ) {
                    // In a fold-only cross-screen state, the picker's enlargement value is
                    // replaced by the stored enlargeStaticWallpaperOn. The grouping is (live photo
                    // or built-in mix video, and the other screen not playing) or (type 1 and the
                    // other screen not playable) or type 2. For example, type 2 always keeps the
                    // stored flag.
                    var enlargementValue = enlargement
                    if (DisplayUtils.isFoldOnlyDeviceState(context) &&
                        viewModelAggr.screenState.let {
                            it == ScreenState.SCREEN_LARGE_EDIT_SMALL || it == ScreenState.SCREEN_SMALL_EDIT_LARGE
                        }
                    ) {
                        val inspirationTheme =
                            ViewModelManagerRegistry.getInspirationData(viewModelAggr)?.inspirationTheme
                        val lockWallpaperStyle = inspirationTheme?.lockWallpaperStyle
                        if ((lockWallpaperStyle?.playableMediaDBEntity?.isLivePhoto == true || lockWallpaperStyle?.playableMediaDBEntity?.isBuiltInMixVideo == true) &&
                            !LiveThemeDataUtil.isLockPlayableOpen(
                                ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.themeData
                            ) ||
                            (lockWallpaperStyle?.lockWallpaperType == 1
                                    && !LiveThemeDataUtil.isLockPlayableMedia(
                                ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.themeData
                            )) ||
                            (lockWallpaperStyle?.lockWallpaperType == 2)
                        ) {
                            enlargementValue = lockWallpaperStyle?.enlargeStaticWallpaperOn ?: false
                        }
                    }
                    AppLogger.d(TAG, "enlargeStaticWallpaper: $enlargementValue")
                    // The picker's page index becomes currentPosition, so page 3 switches on the
                    // style-preset behaviour.
                    currentPosition = pageIndex

                    // Cleared for every selection. Only the picture and AI mix branches set it
                    // again.
                    viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lockOriginUri =
                        ""
                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn =
                        enlargementValue

                    // Each item type becomes the args for one dispatch under pageIndex. Mixed
                    // static items and AI mix items instead dispatch under 1 with their own args
                    // and return early. Unknown items dispatch an empty string.
                    val selectedItem: Any = when (item) {
                        is LiveWallpaperItem -> {
                            // Resources of an online extra are copied before the args are built.
                            if (item.extra is OnlineWallpaperItem) {
                                copyItemResources(context, item.extra as OnlineWallpaperItem)
                            }
                            ThemeViewStateArgs(
                                arg1 = item.preview, arg2 = item.info,
                                arg4 = item.title
                            )
                        }
                        is StaticWallpaperItem -> {
                            // runBlocking makes the suspend lookups complete before the args are
                            // built, so the callback returns only after all three loads.
                            var fallbackImgUri = runBlocking {
                                loadWallpaperFallbackUri(item)
                            }.toString()
                            var imgUri = runBlocking {
                                loadWallpaperUri(item)
                            }.toString()
                            // With an online id, only the sub video lives under the group sub folder
                            if (!item.onlineId.isNullOrBlank()) {
                                fallbackImgUri = fallbackImgUri.replace("resource/wallpaper_group_sub/", "resource/")
                                if (!imgUri.contains("resource/wallpaper_group_sub/")) {
                                    imgUri = imgUri.replace("resource/", "resource/wallpaper_group_sub/")
                                }
                            }
                            // Only mixed wallpapers without a payload carry their info along as
                            // builtInMixInfo.
                            val builtInMixInfo =
                                if (item.resourceType == ResourceType.MIX_WALLPAPER && item.payload == null) item.info else null
                            val imgOriginName = runBlocking { loadWallpaperPath(item, builtInMixInfo) }
                            AppLogger.d(
                                TAG,
                                "onWallpaperSelect item:$item videoUrl:$fallbackImgUri img:$imgOriginName subVideoUri: $imgUri"
                            )
                            // Plain static wallpapers pass just the resolved path. Everything else
                            // passes five args, including the online id and the sub-video URI.
                            if (item.resourceType == ResourceType.STATIC_WALLPAPER || fallbackImgUri == null) {
                                ThemeViewStateArgs(
                                    arg1 = imgOriginName
                                )
                            } else {
                                val args = ThemeViewStateArgs(
                                    arg1 = fallbackImgUri, arg2 = item.onlineId,
                                    arg3 = imgOriginName, arg4 = builtInMixInfo,
                                    arg5 = imgUri
                                )
                                ScreenEventHelper.dispatchActionWithFlag(
                                    viewModelAggr, 1, args, false
                                )
                                return
                            }
                        }
                        is PictureWallpaperItem -> {
                            val inspirationTheme =
                                viewModelAggr.themeData?.inspirationTheme
                            // A picked photo becomes the origin URI as well as arg1.
                            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lockOriginUri =
                                item.uri
                            ThemeViewStateArgs(
                                arg1 = item.uri
                            )
                        }
                        is ThemeStoreWallpaperItem -> {
                            // Theme-store items pass the local file path plus the item itself as
                            // arg2.
                            ThemeViewStateArgs(
                                arg1 = item.localFile.absolutePath,
                                arg2 = item
                            )
                        }
                        is AIMixWallpaperItem -> {
                            // AI mix stores its video path as the origin and dispatches the video
                            // and image paths under page 1.
                            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lockOriginUri =
                                item.getVideoFilePath()
                            val args = ThemeViewStateArgs(
                                arg1 = item.getVideoFilePath(),
                                arg2 = item.getImageFilePath()
                            )
                            ScreenEventHelper.dispatchActionWithFlag(
                                viewModelAggr, 1, args, false
                            )
                            return
                        }
                        else -> ""
                    }
                    ScreenEventHelper.dispatchActionWithFlag(
                        viewModelAggr, pageIndex, selectedItem, false
                    )
                }

                override fun onPickerDismiss() {
                    if (LiveThemeDataUtil.isPlayableOpenForScene(
                            viewModelAggr.themeData,
                            viewModelAggr.functionScene
                        ) && viewModelAggr.functionScene == FunctionScene.LOCK
                    ) {
                        FunctionSceneEventHelper.dispatchSceneChange(
                            viewModelAggr,
                            viewModelAggr.functionScene
                        )
                    }
                }

                // Removal is handed to ThemeEditActivity. Any other host activity ignores it.
                override fun onItemRemoved(item: ChooseWallpaperItem) {
                    (viewModelAggr.activity as? ThemeEditActivity)?.selectSystemWallpaper(
                        item, true, isPlayable
                    )
                }

                override fun onPageChanged(pageIndex: Int) {}

                // IHomeService must be registered, because the !! throws otherwise. Each picked
                // item is cast to ResourceItem before onPick.
                override fun createFragment(
                    item: ChooseWallpaperItem,
                    onPick: (Int, ResourceItem) -> Unit
                ): Fragment? {
                    return ServiceProvider.getService(IHomeService::class.java)!!
                        .createWallpaperGroupFragment(item.source, item.type) { position, picked -> onPick(position, picked as ResourceItem) }
                }
            })
    }

    // 当前的壁纸样式
    private val lockWallpaperStyle: LockWallpaperStyle?
        get() {
            // Returns null before bindViewModel instead of throwing. Every access walks the chain
            // again.
            if (!this::viewModelAggr.isInitialized) return null
            return viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        }

    /**
     * 功能视图是否被禁用
     */
    private var functionViewDisabled = false

    private var blockShowContainer = false

    /**
     * Set by the init stream's drag event and by page-status-mode changes.
     */
    private var isPageDragging = false

    private var tipsDialog: AlertDialog? = null

    private var confirmDialog: AlertDialog? = null

    /**
     * Each provider object is the initializer passed to lazy, so it runs once, on the first call
     * of the matching ...Fn getter below.
     */
    private val chooseLazy = lazy(ChangeWallpaperLockCheckboxProvider(this))

    private val previewLazy = lazy(ChangeWallpaperLockTitleProvider(this))

    private val colorLazy = lazy(DepthWallpaperLockCheckboxProvider(this))

    private val styleLazy = lazy(DepthWallpaperLockTitleProvider(this))

    private val panelLazy = lazy(WallpaperFilterLockCheckboxProvider(this))

    private val buttonLazy = lazy(FollowOtherScreenLockCheckboxProvider(this))

    private val lockWallpaperStyleLazy =
        lazy(FollowOtherScreenLockTitleProvider(this@LockscreenFunctionView))

    // 按设备条件显示或隐藏壁纸滤镜选项所在的行
    private fun refreshWallpaperStyleCheckboxVisibility() {
        // The filter row is visible on low animation levels or when blur level is not zero, and
        // hidden otherwise. The grandparent is asked to lay out again to absorb the change.
        getWallpaperStyleLockCheckbox().parent.let {
            (it as? View)?.also { parent ->
                val visible =
                    if (DeviceUtils.isLowAnimationLevel() || !AppFeatureUtil.isBlurLevelZero()) View.VISIBLE else View.GONE
                parent.visibility = visible
                (parent.parent as? View)?.requestLayout()
            }
        }
    }

    /**
     * Style-stream observer, registered through observeStyle. A filter change re-enables the
     * enlarge switch on an open panel; with no panel it does nothing.
     */
    private val eventObserver = Observer<ChangeStyleViewState> {
        LogUtils.d(TAG, "ChangeStyleObserver, state: ${it.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (it.state) {
            ChangeStyleStatus.EVENT_CHANGE_LOCK_WALLPAPER_FILTER -> {
                stylePanel?.setEnlargeSwitchEnabled(true)
            }
            ChangeStyleStatus.EVENT_CHANGE_PHOTO_FRAME_MASK -> {
                // Any non-null Int arg2 triggers the depth re-check. Its value is not used.
                val isOpen = it.args.arg2 as? Int
                if (isOpen != null) {
                    checkDepthViewEnable()
                }
            }
            else -> {}
        }
    }

    /**
     * Attached through setStyleCheckboxEnable, so taps on a grayed style box show the "filter not
     * supported" toast.
     */
    private val firstClickListener = View.OnClickListener {
        showToastForObject(context, R.string.wallpaper_not_support_fillter)
    }

    /**
     * Returns null before binding or when no AI matting function is registered for LOCK.
     */
    private fun getAiUnitFunction(): AiMattingFunction? {
        if (!this::viewModelAggr.isInitialized) {
            return null
        }
        return viewModelAggr.functionMgr.getFunction(AiMattingFunction::class.java, FunctionScene.LOCK) as AiMattingFunction?
    }

    /**
     * JvmName keeps this function's JVM name apart from the getter generated for the same-named
     * property. Callers in this class use both these ...Fn getters and the findViewById properties
     * further down.
     */
    @JvmName("getChangeWallpaperLockCheckboxFn")
    private fun getChangeWallpaperLockCheckbox(): ThemeColorBorderCheckBox {
        return chooseLazy.value as ThemeColorBorderCheckBox
    }

    @JvmName("getChangeWallpaperLockCheckboxTitleFn")
    private fun getChangeWallpaperLockCheckboxTitle(): TextView {
        return previewLazy.value as TextView
    }

    @JvmName("getDepthWallpaperLockCheckboxFn")
    private fun getDepthWallpaperLockCheckbox(): ThemeColorIconCheckbox {
        return colorLazy.value as ThemeColorIconCheckbox
    }

    @JvmName("getDepthWallpaperLockCheckboxTitleFn")
    private fun getDepthWallpaperLockCheckboxTitle(): TextView {
        return styleLazy.value as TextView
    }

    @JvmName("getWallpaperStyleLockCheckboxFn")
    private fun getWallpaperStyleLockCheckbox(): ThemeColorIconCheckbox {
        return panelLazy.value as ThemeColorIconCheckbox
    }

    @JvmName("getWallpaperStyleLockCheckboxTitleFn")
    private fun getWallpaperStyleLockCheckboxTitle(): TextView {
        return lazyHolder.value as TextView
    }

    @JvmName("getFollowOtherScreenCheckboxFn")
    private fun getFollowOtherScreenCheckbox(): ThemeColorBorderCheckBox {
        return buttonLazy.value as ThemeColorBorderCheckBox
    }

    @JvmName("getFollowOtherScreenCheckboxTitleFn")
    private fun getFollowOtherScreenCheckboxTitle(): TextView {
        return lockWallpaperStyleLazy.value as TextView
    }

    // 提示只弹出一次
    internal fun showLivePhotoConflictTips() {
        // The flag is set right after show, so the dialog appears at most once per PersonalConfig
        // store, whatever the user does.
        val showTips = PersonalConfig.getInstance(context).getBoolean("key_lock_live_photo_conflict_tips")
        if (showTips) return
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.live_photo_wallpaper_conflict_title)
            .setMessage(R.string.online_wallpaper_live_wallpaper_live_effect_close_statement)
            .H(true)
            .Q(R.string.depth_conflict_button, null, false)
            .create()
        // The dialog's decor view is marked not important for accessibility.
        dialog.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        dialog.show()
        PersonalConfig.getInstance(dialog.context).putBoolean("key_lock_live_photo_conflict_tips", true)
    }

    // 提示只弹出一次
    internal fun showDepthConflictTips() {
        // Same once-only rule as showLivePhotoConflictTips, with a separate key. Here the button
        // dismisses explicitly.
        val showTips = PersonalConfig.getInstance(context).getBoolean("key_lock_tips_show")
        if (showTips) return
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.depth_conflict_title)
            .setMessage(R.string.depth_conflict_message)
            .H(true)
            .Q(R.string.depth_conflict_button, { dialogInterface, _ ->
                dialogInterface.dismiss()
            }, false).create()
        dialog.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        dialog.show()
        PersonalConfig.getInstance(dialog.context).putBoolean("key_lock_tips_show", true)
    }

    // Enables or grays out the depth checkbox according to the current lock wallpaper and theme.
    private fun checkDepthViewEnable() {
        // Resolves the findViewById property, not the ...Fn getter.
        val depthWallpaperLockCheckbox = depthWallpaperLockCheckbox
        // The style preset, or playable media without video-depth support, grays the box. Gray is
        // cleared first and then set again through setDepthCheckboxGray, so depthClickListener is
        // attached.
        val shouldDisable = isPanelFunctionType()
                || (lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay() == true
                && !LiveThemeDataUtil.isThemeSupportVideoDepth(viewModelAggr.themeData))
        AppLogger.d(LOG_TAG, "checkDepthViewEnable, shouldDisable=$shouldDisable")
        if (shouldDisable) {
            depthWallpaperLockCheckbox.setGray(false)
            setDepthCheckboxGray(true)
        } else if (this::viewModelAggr.isInitialized) {
            val difference =
                viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? PhotoFrameDifference
            // For a type-1 theme, depth stays usable only when mediaState holds and the mask type
            // is not 1. Example: mediaState true with mask 1 disables the box, unchecks it and
            // clears isDepthRangeSwitchOn.
            if (viewModelAggr.themeData?.themeType == 1
                && !(viewModelAggr.mediaState && difference?.defaultMaskType != 1)
            ) {
                depthWallpaperLockCheckbox.setChecked(false)
                depthWallpaperLockCheckbox.setGray(false)
                depthWallpaperLockCheckbox.isEnabled = false
                lockWallpaperStyle?.isDepthRangeSwitchOn = false
            } else {
                val lockWallpaperStyle = lockWallpaperStyle
                // Otherwise isDepthRuleCheckPass decides. Failing the rule unchecks and disables
                // the box; with no style the box is only disabled.
                if (lockWallpaperStyle != null && !lockWallpaperStyle.isDepthRuleCheckPass) {
                    depthWallpaperLockCheckbox.setChecked(false)
                }
                depthWallpaperLockCheckbox.isEnabled = this.lockWallpaperStyle?.isDepthRuleCheckPass == true
            }
        }
    }

    private var downloadDialog: androidx.appcompat.app.AlertDialog? = null

    private val depthClickListener = OnClickListener { showUnsupportedVideoDepthToast() }

    /**
     * Assumes the wallpaper stream emits only ChangeWallpaperViewState; anything else throws
     * ClassCastException on the cast.
     */
    private val checkboxObserver = Observer<Any> { handleChangeWallpaperState(this, it as ChangeWallpaperViewState) }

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
        if ((entity?.isPlayableMediaCanPlay() == true) && (hasDepthVideoUri || !isChecked)) {
            return true
        }
        if ((entity?.isPlayableMediaCanPlay() == false) && (hasDepthBitmap || !isChecked)) {
            return true
        }
        if (getAiUnitFunction()?.videoMattingPluginImpl?.isDownloading() == true) {
            return getAiUnitFunction()?.videoMattingPluginImpl?.initUnit() ?: false
        }
        if (getAiUnitFunction()?.plugin?.isDownloading() == true) {
            return getAiUnitFunction()?.plugin?.initUnit() ?: false
        }
        return if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay() == true) {
            getAiUnitFunction()?.videoMattingPluginImpl?.initUnit() ?: false
        } else {
            getAiUnitFunction()?.plugin?.initUnit() ?: false
        }
    }

    private fun showUnsupportedVideoDepthToast() {
        val entity = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        // The toast is shown only for playable media or the style-preset position.
        if (entity?.isPlayableMedia != true && !isPanelFunctionType()) return
        ToastHelper.showToastForObject(
            this,
            context,
            R.string.not_support_video_depth
        )
    }

    internal fun onEnlargeWallpaperSwitched(isSwitchOn: Boolean) {
        AppLogger.d(TAG, "enlargeWallpaperSwitched isSwitchOn $isSwitchOn")
        EffectEvents.setEffectVisible(viewModelAggr, isSwitchOn)
    }

    /**
     * Visibility and depth are refreshed in every state. Only the two cross-screen states also
     * redraw the follow preview and copy isLockFollowOtherScreen into the box.
     */
    private fun refreshFollowOtherScreenState() {
        updateCheckboxVisibility()
        checkDepthViewEnable()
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
            // post queues the image update on the checkbox's message queue instead of drawing it
            // inline.
            getFollowOtherScreenCheckbox().post {
                updateFollowOtherScreenPreview(this, hasValidWallpaperPath, data)
            }
        }
        // The checked state comes from this screen's style, while the preview above uses the
        // registry data.
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.run {
            getFollowOtherScreenCheckbox().isChecked = isLockFollowOtherScreen
        }
    }

    /**
     * Greys out the depth checkbox, clicks on it then go to depthClickListener
     */
    private fun setDepthCheckboxGray(isGray: Boolean) {
        AppLogger.d(TAG, "setDepthCheckboxGray, gray = $isGray")
        // depthClickListener is passed along so updateGrayState can route taps on a grayed box to
        // the unsupported-video-depth toast.
        getDepthWallpaperLockCheckbox().updateGrayState(isGray, depthClickListener)
    }

    // The flag is the gray state, as in DesktopFunctionView: true grays the box and routes clicks
    // to firstClickListener's unsupported-filter toast.
    private fun setStyleCheckboxEnable(isEnable: Boolean) {
        getWallpaperStyleLockCheckbox().updateGrayState(isEnable, firstClickListener)
    }

    private fun updateFollowOtherScreenPreview(
        lockWallpaperStyle: LockWallpaperStyle,
        hasValidWallpaperPath: Boolean,
        inspirationThemeData: InspirationThemeData?
    ) {
        // Same choice as EVENT_LOCK_FOLLOW_OTHER_SCREEN: type 3 or a valid path prefers the
        // Difference bitmap.
        val bitmap = if (lockWallpaperStyle.lockWallpaperType == 3 ||
            hasValidWallpaperPath
        ) getExtDifference(inspirationThemeData)?.wallpaperBitmap
            ?: lockWallpaperStyle.lockWallpaper
        else lockWallpaperStyle.lockWallpaper
        getFollowOtherScreenCheckbox().setImageResource(
            lockWallpaperStyle.lockWallpaperType, bitmap, false,
            onWallpaperColorChange = {}, onWallpaperChange = {}
        )
    }

    private fun getExtDifference(inspirationThemeData: InspirationThemeData?): Difference? =
        inspirationThemeData?.extThemeData?.extLockWallpaperStyle?.difference

    /**
     * Only the image matting plugin's isReady counts. A missing function or plugin gives false.
     */
    private fun isAiUnitUsable() = getAiUnitFunction()?.plugin?.isReady ?: false

    private fun updateDepthCheckboxVisibility() {
        // Without a style nothing changes, including the row visibility at the end.
        val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle ?: return
        // 如果当前模糊开启，不支持3D图层
        lockWallpaperStyle.blurParams.isBlurEnable().takeIf { it }?.run {
            getDepthWallpaperLockCheckbox().isEnabled = false
        }

        // Type 3 with an online id maps to position 1; type 3 without one maps to 3. Other types
        // leave currentPosition as it was. Example: type 3 with an empty id gives 3, so the box is
        // grayed.
        if (lockWallpaperStyle.lockWallpaperOnlineId.isNotEmpty() && lockWallpaperStyle.lockWallpaperType == 3) {
            currentPosition = 1
        } else if (lockWallpaperStyle.lockWallpaperType == 3) {
            currentPosition = 3
        }

        setDepthCheckboxGray(isPanelFunctionType())

        // the depth option is only shown when the AI unit package is installed
        getDepthWallpaperLockCheckbox().parent?.takeIf { it is View }
            ?.let {
                (it as View).visibility =
                    if (!SystemCompatUtil.isPackageInstalled(context, "com.oplus.aiunit")) View.GONE else View.VISIBLE
            }
    }

    /**
     * Init-stream handler: page dragging and page-status-mode changes both end up in
     * isPageDragging.
     */
    private fun handleViewState(viewState: InitViewState) {
        AppLogger.d(TAG, "initObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}")
        when (viewState.state) {
            InitStatus.EVENT_ON_PAGE_DRAGGING -> {
                // An Int arg1 of 1 means dragging and any other Int means not dragging. A non-Int
                // value is ignored.
                val isDragging = viewState.args.arg1 as? Int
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
        if (viewModelAggr.applyStatus == 1) {
            AppLogger.d(TAG, "handlePreviewEvent, is applying return")
            return
        }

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

    /**
     * Each view is looked up once, on first access, so that access must happen after the layout's
     * children exist; whatever the lookup returns is cached.
     */
    private val changeWallpaperLockCheckbox by lazy { findViewById<ThemeColorBorderCheckBox>(R.id.change_wallpaper_lock_checkbox) }

    private val changeWallpaperLockCheckboxTitle by lazy { findViewById<TextView>(R.id.change_wallpaper_lock_checkbox_title) }

    internal val wallpaperStyleLockCheckbox by lazy { findViewById<ThemeColorIconCheckbox>(R.id.wallpaper_style_lock_checkbox) }

    private val wallpaperStyleLockCheckboxTitle by lazy { findViewById<TextView>(R.id.wallpaper_style_lock_checkbox_title) }

    private val depthWallpaperLockCheckbox by lazy { findViewById<ThemeColorIconCheckbox>(R.id.depth_wallpaper_lock_checkbox) }

    private val depthWallpaperLockCheckboxTitle by lazy { findViewById<TextView>(R.id.depth_wallpaper_lock_checkbox_title) }

    private val followOtherScreenCheckbox by lazy { findViewById<ThemeColorBorderCheckBox>(R.id.follow_other_screen_checkbox) }

    private val followOtherScreenCheckboxTitle by lazy { findViewById<TextView>(R.id.follow_other_screen_checkbox_title) }

    /**
     * Called from bindViewModel after updateDepthCheckboxVisibility, so currentPosition already
     * reflects the type-3 mapping when the gray states are computed here.
     */
    private fun bindCheckboxes() {
        changeWallpaperLockCheckbox.bindLabelView(changeWallpaperLockCheckboxTitle)
        // With replayable args the preview is drawn from them. Otherwise the box shows the
        // unchecked colour, the change icon and no border.
        if (pendingStateData != null) {
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let { style ->
                changeWallpaperLockCheckbox.setImageResource(
                    style.lockWallpaperType, pendingStateData!!,
                    false, true, {}, {}
                )
            }
        } else {
            changeWallpaperLockCheckbox.imageDrawable =
                ColorDrawable(changeWallpaperLockCheckbox.getResources().getColor(R.color.color_theme_unchecked))
            changeWallpaperLockCheckbox.iconDrawable = changeWallpaperLockCheckbox.getResources().getDrawable(R.drawable.ic_lock_change_wallpaper)
            changeWallpaperLockCheckbox.borderImageView.visibility = GONE
        }

        // Theme-store themes (non-empty master id) disable both the box and its row.
        if (!TextUtils.isEmpty(viewModelAggr.themeData?.themeStoreMasterId)) {
            changeWallpaperLockCheckbox.isEnabled = false
            (changeWallpaperLockCheckbox.getParent() as? View)?.isEnabled = false
        }

        changeWallpaperLockCheckbox.setOnClickListener { view ->
            handleCheckBoxClick(changeWallpaperLockCheckbox, this@LockscreenFunctionView, view)
        }

        wallpaperStyleLockCheckbox.setTextView(wallpaperStyleLockCheckboxTitle)
        wallpaperStyleLockCheckbox.setIconResource(R.drawable.ic_style)
        wallpaperStyleLockCheckbox.setGray(false)
        wallpaperStyleLockCheckbox.setOnClickListener { view ->
            onWallpaperStyleClick(wallpaperStyleLockCheckbox, view)
        }
        // The style box is grayed (filters unsupported) for a built-in live wallpaper (panel
        // function type 3) or a valid lock video.
        val isCanChangeStyle = isPanelFunctionType() || canChangeLockWallpaper(false)
        // Evaluated with the currentPosition set by updateDepthCheckboxVisibility.
        setStyleCheckboxEnable(isCanChangeStyle)

        // This is the same depth checkbox, under a different local name.
        val blurWallpaperSwitch = depthWallpaperLockCheckbox
        // 深度功能屏蔽
        if (InspirationConfig.isEnabled()) {
            // When InspirationConfig is enabled, the depth box and its title row are hidden and
            // the effect is turned off. The listener below is still attached.
            blurWallpaperSwitch.visibility = GONE
            (depthWallpaperLockCheckboxTitle.parent as? View)?.visibility = GONE
            EffectEvents.setBlurEnabled(viewModelAggr, false)
        }
        blurWallpaperSwitch.setTextView(depthWallpaperLockCheckboxTitle)
        blurWallpaperSwitch.setIconResource(R.drawable.ic_depth)

        // Runs before the listener is attached, so the initial enable and check state is set
        // without going through it.
        checkDepthViewEnable()
        // Order of checks: apply in progress, then complete-effect guard, then canApplyDepth, then
        // statements for playable media, then statistics, then asset availability. Each refusal
        // resets the box to the stored state or to unchecked.
        blurWallpaperSwitch.setOnCheckedListener { checkbox, isChecked ->
            // 1: wallpaper is being applied
            if (viewModelAggr.applyStatus == 1) {
                LogUtils.logInfo(TAG, "depthWallpaperLockCheckbox, is applying return")
                return@setOnCheckedListener
            }
            // 完整动效判断
            var isCompleteEffect = false
            val playableMediaDBEntity = lockWallpaperStyle?.playableMediaDBEntity
            val videoMediaUri = lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
            if (isSkipChangeDepthState
                && null != playableMediaDBEntity
                && playableMediaDBEntity.isPlayableMedia && null != videoMediaUri
                && videoMediaUri.isEmpty()
            ) {
                isCompleteEffect = true
            }
            // When depth cannot be applied, the box reverts to isDepthRangeSwitchOn in the else
            // branch below.
            if (viewModelAggr.canApplyDepth() && !isCompleteEffect) {
                if (playableMediaDBEntity != null && playableMediaDBEntity.isPlayableMedia) {
                    // 当前条件为视频，即需要AI抠图声明
                    if (AppFeatureOptionsImpl.isExp() && isChecked &&
                        !StatementUtils.isAiVideoMattingStatementAgreed(blurWallpaperSwitch.context)
                    ) {
                        aiMattingDialog = ServiceProvider.getService(IPreviewService::class.java)!!.createExpAIDialog(
                            blurWallpaperSwitch.context, onEventListener, false
                        )
                        aiMattingDialog?.show()
                        checkbox.isChecked =
                            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn
                                ?: false
                        return@setOnCheckedListener
                    }
                    // Turning depth on for video needs the general AI statement. The box reverts
                    // to the stored state.
                    if (!StatementUtils.isAiStatementAgreed(blurWallpaperSwitch.context) && isChecked) {
                        downloadStatementDialog = ServiceProvider.getService(IPreviewService::class.java)!!.createAIDialog(
                            blurWallpaperSwitch.context, isCheckedChangeListener,
                            false
                        )
                        downloadStatementDialog?.show()
                        checkbox.isChecked =
                            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn
                                ?: false
                        return@setOnCheckedListener
                    }
                }
                // Reported before the asset check, so it records the user's request even if depth
                // is refused below.
                StatisticsUtils.themeEditParams["l_wp_dep"] = if (isChecked) "1" else "0"
                StatisticsUtils.reportDepthWallpaperSwitch(0, 0, 0, 0, 0, 0, 0, if (isChecked) 1 else 0, false)
                LogUtils.logInfo(TAG, "depthWallpaper lockscreen_live_photo switch is $isChecked")
                if (isAiMattingDownloaded(isChecked)) {
                    // A non-playable wallpaper without a depth bitmap cannot be turned on: a reset
                    // is queued on the main thread, and the box and lastStyleDepthChecked are
                    // cleared.
                    if (lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia == false
                        && getExtDifference(viewModelAggr.themeData)?.depthBitmap == null && isChecked
                    ) {
                        LogUtils.logInfo(TAG, "depthBitmap is null")
                        CoroutineScope(Dispatchers.Main).launch {
                            viewModelAggr.sendDepthReset()
                        }
                        depthWallpaperLockCheckbox.isChecked = false
                        viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked = false
                        return@setOnCheckedListener
                    }
                    // Turning depth on while the glass effect is enabled releases the effect and
                    // re-applies the current blur and material.
                    if (isChecked) {
                        val glassEffectFunction = viewModelAggr.functionMgr.getFunction(GlassEffectFunction::class.java, FunctionScene.LOCK) as AbstractGlassEffect?
                        if (glassEffectFunction != null && glassEffectFunction.isEnabled()) {
                            EffectEvents.releaseEffect(viewModelAggr)
                            lockWallpaperStyle?.let { EffectEvents.applyBlurEffect(viewModelAggr, "depthWallpaperSwitchOn", it.blurParams, it.effectMaterial) }
                        }
                    }
                    EffectEvents.setBlurEnabled(viewModelAggr, isChecked)
                } else {
                    // When the assets are unavailable and cannot be initialised, the box goes back
                    // to unchecked.
                    depthWallpaperLockCheckbox.isChecked = false
                }
            } else {
                checkbox.isChecked =
                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn
                        ?: false
                LogUtils.logInfo(
                    TAG,
                    "click depthWallpaperLockCheckbox, isOnLoadingEnd=false, skipChangeDepthState=" +
                        "$isSkipChangeDepthState, isChecked=${checkbox.isChecked}"
                )
            }
        }

        val followOtherScreenSwitch = this.followOtherScreenCheckbox
        // The simple states hide the follow row. The cross states label it, seed its state and
        // preview, and attach the click handler.
        if (screenState == ScreenState.NORMAL
            || screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL
            || screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            (followOtherScreenSwitch.parent as? RelativeLayout)?.visibility = GONE
            updateCheckboxVisibility()
        } else {
            // The label names the screen being followed, from the screen state.
            val hintMsg = when (screenState) {
                ScreenState.SCREEN_SMALL_EDIT_LARGE -> followOtherScreenSwitch.context.getString(R.string.follow_small_screen)
                ScreenState.SCREEN_LARGE_EDIT_SMALL -> followOtherScreenSwitch.context.getString(R.string.follow_big_screen)
                else -> ""
            }
            followOtherScreenCheckboxTitle.text = hintMsg
            followOtherScreenSwitch.bindLabelView(followOtherScreenCheckboxTitle)
            followOtherScreenSwitch.isHidePrepared = true
            // The follow state comes from this screen's style. A true value also unchecks the
            // change box.
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                followOtherScreenSwitch.isChecked = it.isLockFollowOtherScreen
                if (it.isLockFollowOtherScreen) {
                    changeWallpaperLockCheckbox.isChecked = false
                }
            }

            // Example: type 3, or a valid online or mix path, draws Difference.wallpaperBitmap
            // when present. Every other case draws lockWallpaper.
            val data = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            val effectWpId = data?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            val hasPreWallpaperPath = InspirationThemeUtils.hasValidWallpaperPath(
                effectWpId,
                data?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            )
            data?.inspirationTheme?.lockWallpaperStyle?.let {
                // The wallpaper type comes from the aggregator's registry data, not from
                // viewModelAggr.themeData.
                followOtherScreenSwitch.setImageResource(
                    it.lockWallpaperType,
                    // 3: mixed image wallpaper
                    if ((it.lockWallpaperType == 3 || hasPreWallpaperPath)) {
                        val difference: Difference? = getExtDifference(data)
                        if (difference != null) {
                            difference.wallpaperBitmap ?: it.lockWallpaper
                        } else {
                            it.lockWallpaper
                        }
                    } else {
                        it.lockWallpaper
                    },
                    false, false,
                    {}, {}
                )
            }
            updateCheckboxVisibility()
            followOtherScreenSwitch.setOnClickListener { view ->
                onFollowOtherScreenClick(followOtherScreenSwitch, view)
            }
        }
    }

    /**
     * Generics are erased, so the cast passes. A value that is not an InitViewState would fail
     * inside the lambda.
     */
    @Suppress("UNCHECKED_CAST")
    private val screenObserver = onChanged as Observer<Any>

    @Suppress("UNCHECKED_CAST")
    private val stateObserver = onEvent as Observer<Any>

    // 换壁纸锁定复选框是否选中
    fun isChangeWallpaperLockEnabled() = changeWallpaperLockCheckbox.isChecked()

    // 调整各选项的左右间距
    fun applyItemMargins() {
        (changeWallpaperLockCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }

        (depthWallpaperLockCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }

        (wallpaperStyleLockCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }

        (followOtherScreenCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }
    }

    /**
     * The first call resolves the activity-scoped view model, and later calls return the same
     * instance.
     */
    fun getChooseWallpaperViewModel(): ChooseWallpaperViewModel {
        return chooseWallpaperViewModelLazy.value
    }

    /**
     * 绑定视图模型并注册观察者
     */
    fun bindViewModel(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
        this.viewModelAggr = viewModelAggr
        this.screenState = screenState
        updateDepthCheckboxVisibility()
        bindCheckboxes()
        // The depth and style observers are cast at registration. onDetachedFromWindow removes the
        // same instances.
        viewModelAggr.observeDepth(changeWallpaperObserver as Observer<Any>)
        viewModelAggr.observeStyle(eventObserver as Observer<Any>)
        viewModelAggr.observeInit(screenObserver)
        viewModelAggr.observeWallpaper(checkboxObserver)
        viewModelAggr.observeLivePhoto(stateObserver)

    }

    /**
     * Refreshes currentPosition and the follow row, then dismisses AI dialogs. The style panel
     * closes only on the specific dual-screen size while it is showing, and only if folding mode
     * differs from what was cached when it opened.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log(TAG, "onConfigurationChanged")
        // 配置更改时刷新当前组件信息
        if (::viewModelAggr.isInitialized) {
            viewModelAggr.themeData?.let { themeData ->
                themeData.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
                    currentPosition = lockWallpaperStyle.lockWallpaperType
                }
            }
            refreshFollowOtherScreenState()
        }
        getAiUnitFunction()?.dismissAll()

        // 仅在特定双屏尺寸下，且状态与面板显示时不同才关闭面板
        when {
            !DisplayUtils.isSpecificDualScreenSize(context) -> return
            stylePanel == null -> return
            stylePanel?.isShowing == false -> return
            cachedNightMode == DeviceUtils.isFoldingModeEnabled(context) -> return
        }

        stylePanel?.dismiss()
    }

    /**
     * Without binding there is nothing to remove. Otherwise the five observers registered in
     * bindViewModel are removed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.log(TAG, "onDetachedFromWindow")
        if (!::viewModelAggr.isInitialized) return
        viewModelAggr.removeDepthObserver(changeWallpaperObserver as Observer<Any>)
        viewModelAggr.removeStyleObserver(eventObserver as Observer<Any>)
        viewModelAggr.removeInitObserver(screenObserver)
        viewModelAggr.removeWallpaperObserver(checkboxObserver)
        viewModelAggr.removeLivePhotoObserver(stateObserver)
    }

    /**
     * While disabled, every touch is intercepted, so children such as the checkboxes never receive
     * it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (functionViewDisabled) {
            // 禁用时拦截所有触摸事件
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * Before bindViewModel, screenState is NORMAL, so the refresh only reaches setupSimpleMode and
     * an initialisation-checked depth check.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtils.log(TAG, "onVisibilityChanged")
        if (visibility == View.VISIBLE) {
            refreshFollowOtherScreenState()
        }
    }

    /**
     * 禁用(启用)功能视图的触摸
     */
    fun setFunctionViewDisable(isDisable: Boolean) {
        // Read by onInterceptTouchEvent on the next touch. Nothing is redrawn here.
        functionViewDisabled = isDisable
    }

    /**
     * 根据屏幕状态更新复选框的显示
     */
    private fun setupSimpleMode() {
        (followOtherScreenCheckbox.parent as? View)?.visibility = View.GONE
        (wallpaperStyleLockCheckbox.parent as? View)?.visibility = View.VISIBLE
    }

    /**
     * Cross states show the follow row. When it is checked, the style row is visible only for
     * theme type 1. When it is unchecked and isSelectOther holds for a non-type-1 theme, the style
     * row is hidden. Otherwise setupSimpleMode hides the follow row again and shows style.
     */
    fun updateCheckboxVisibility() {
        when (screenState) {
            ScreenState.NORMAL,
            ScreenState.SCREEN_SMALL_EDIT_SMALL,
            ScreenState.SCREEN_LARGE_EDIT_LARGE -> {
                setupSimpleMode()
            }

            else -> {
                // 显示跟随其他屏幕的复选框
                (followOtherScreenCheckbox.parent as? View)?.apply {
                    this.visibility = View.VISIBLE
                }
                if (followOtherScreenCheckbox.isChecked()) {
                    (wallpaperStyleLockCheckbox.parent as? View)?.apply {
                        val themeData = viewModelAggr.themeData
                        this.visibility =
                            if (themeData != null && themeData.themeType == 1) View.VISIBLE
                            else View.GONE
                    }
                } else {
                    if (viewModelAggr.isSelectOther()) {
                        // 隐藏壁纸样式选项
                        val themeData = viewModelAggr.themeData
                        if (themeData == null || themeData.themeType != 1) {
                            (wallpaperStyleLockCheckbox.parent as? View)?.apply {
                                visibility = View.GONE
                            }
                            return
                        }
                    }
                    setupSimpleMode()
                }
            }
        }
    }
}
