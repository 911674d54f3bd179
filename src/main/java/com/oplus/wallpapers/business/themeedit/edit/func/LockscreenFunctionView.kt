package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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

class LockscreenFunctionView : COUIScrollView {

    private lateinit var viewModelAggr: ViewModelAggregator
    private var maxParallax: Int = 0
    /**
     * This holds the last state that a click on an unchecked, non-empty box dispatches again. It
     * stays null until set.
     */
    private var pendingStateData: Any? = null
    private var functionEnabled: Boolean = false
    private var stylePanel: WallpaperStylePanel? = null
    private var isDarkMode: Boolean = false
    private var userIntentDepth: Boolean = false
    private var downloadStatementDialog: AlertDialog? = null
    private var aiMattingDialog: AlertDialog? = null
    private var screenState: ScreenState = ScreenState.NORMAL
    /**
     * -1 means no style entry is checked yet.
     */
    private var styleCheckedIndex = -1

    /**
     * Each delegate is built only on first use and is bound to this view.
     */
    private val chooseLockUiDelegate: LockUiDelegate by lazy { ChangeWallpaperLockCheckboxProvider(this) }
    private val previewLockUiDelegate: LockUiDelegate by lazy { ChangeWallpaperLockTitleProvider(this) }
    private val colorLockUiDelegate: LockUiDelegate by lazy { DepthWallpaperLockCheckboxProvider(this) }
    private val styleLockUiDelegate: LockUiDelegate by lazy { DepthWallpaperLockTitleProvider(this) }
    private val panelLockUiDelegate: LockUiDelegate by lazy { WallpaperFilterLockCheckboxProvider(this) }
    private val panelTitleLockUiDelegate: LockUiDelegate by lazy { WallpaperFilterLockTitleProvider(this) }
    private val animationLockUiDelegate: LockUiDelegate by lazy { FollowOtherScreenLockCheckboxProvider(this) }
    private val animationTitleLockUiDelegate: LockUiDelegate by lazy { FollowOtherScreenLockTitleProvider(this) }

    private val checkLatestListener: View.OnClickListener = View.OnClickListener { view ->
        handleFirstClick(this@LockscreenFunctionView, view)
    }
    private val stat1Listener: View.OnClickListener = View.OnClickListener { view ->
        showUnsupportedVideoDepthToast(this@LockscreenFunctionView, view)
    }
    private val isCheckedChangeListener: COUIFullPageStatement.f =
        object : COUIFullPageStatement.f {
            override fun onBottomButtonClick() {
                // Both statements are recorded as agreed, and the download switch is stored,
                // before the dialog closes. After dismissal the agreement is already persisted.
                StatementUtils.setAiStatementAgreed(context)
                StatementUtils.setWallpaperDownloadStatementAgreed(context)
                WallpaperPrefs.putBoolean(context, "system_download_open", true)
                downloadStatementDialog?.dismiss()
            }

            override fun onExitButtonClick() {
                downloadStatementDialog?.dismiss()
            }
        }
    private val onEventListener: COUIFullPageStatement.f =
        object : COUIFullPageStatement.f {
            override fun onBottomButtonClick() {
                StatementUtils.setAiVideoMattingStatementAgreed(context)
                // The reference is cleared on both buttons, so the next request has to build a new
                // dialog rather than reuse a dismissed one.
                aiMattingDialog?.dismiss()
                aiMattingDialog = null
            }

            override fun onExitButtonClick() {
                aiMattingDialog?.dismiss()
                aiMattingDialog = null
            }
        }
    /**
     * The context is cast to ComponentActivity when the view is constructed, so inflating this
     * view under any other context throws ClassCastException. The view model itself is created
     * lazily on first access and is scoped to that activity.
     */
    private val adjust3DRatio: Lazy<ChooseWallpaperViewModel> =
        (context as ComponentActivity).viewModels<ChooseWallpaperViewModel> {
            ViewModelProvider.NewInstanceFactory()
        }
    private val onChanged: Observer<InitViewState> = Observer { viewState ->
        handleViewState(this@LockscreenFunctionView, viewState)
    }
    private val elementWeight: Observer<ChangeDepthViewState> = Observer { viewState ->
        handleDepthViewState(this@LockscreenFunctionView, viewState)
    }
    private val onEvent: Observer<LivePhotoViewState> = Observer { viewState ->
        onLivePhotoStateChanged(this@LockscreenFunctionView, viewState)
    }
    private val changeWallpaperObserver: Observer<ChangeWallpaperViewState> = Observer { viewState ->
        handleChangeWallpaperState(this@LockscreenFunctionView, viewState)
    }
    private val sensorAngle: Observer<ChangeStyleViewState> = Observer { viewState ->
        handleStyleViewState(this@LockscreenFunctionView, viewState)
    }

    /**
     * These constructors allow the view to be created from code or inflated from a layout.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {

        // Opens the wallpaper picker, or re-applies the pending state for the check box's
        // wallpaper type, and then reports the lockscreen edit.
        @Suppress("NOTHING_TO_INLINE") private inline fun handleCheckBoxClick(checkBox: ThemeColorBorderCheckBox, lockscreenView: LockscreenFunctionView, view: View) {
            // Repeated taps on the same view id are dropped before any state or statistics work is
            // done.
            if (ClickUtils.isDuplicateClick(view.id)) {
                return
            }

            // A context that is not a ThemeEditActivity gives null, and the click then goes ahead.
            // Only a ThemeEditActivity that reports edit mode as unavailable stops it.
            val activity = checkBox.context as? ThemeEditActivity
            if (activity != null && !activity.isEditModeAvailable()) {
                return
            }

            when {
                // Both a checked box and an empty box open the picker. Only an unchecked,
                // non-empty box re-applies the pending state.
                checkBox.isChecked -> {
                    lockscreenView.openWallpaperPicker()
                }

                checkBox.isEmpty -> {
                    lockscreenView.openWallpaperPicker()
                }

                else -> {
                    // If no pending state was stored, nothing is dispatched, but the statistics
                    // below are still reported.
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

            // This runs for every click that passes both guards above, whichever branch was taken.
            // The single 1 marks the change-wallpaper action among the edit counters.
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
    }

}
