package com.oplus.wallpapers.themes.edit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.arch.core.initialization.InitializationRequest
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.arch.core.pipeline.EditionState
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.DualScreenInitializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.InspireDataInitializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.TemplateInitializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.ThemeDataInitializer
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.core.ability.aiunit.SceneInfoStore
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

open class ThemeEditActivity : BaseThemeActivity(),
    FullPreviewAnimator.FullPreviewCallback, PrivacyStatementUtil.StatementListener {

    companion object {
        /**
         * Held in the companion, so the value is shared by every instance of this activity and
         * outlives any one of them. Each launch overwrites it in initData (branch 1 or the default
         * branch) before passing it to an initializer.
         */
        private var enlargeStaticWallpaper: Boolean = true

        /**
         * Also companion-level. It is handed to InspireDataInitializer in branch 3 and then
         * cleared, so a later launch does not receive a stale intent.
         */
        private var pendingIntent: Intent? = null

        /**
         * This is an extension declared in the companion, so it can reach the activity's private
         * members (isApplying, aggrViewModel) through the receiver.
         */
        private fun ThemeEditActivity.onApplyCancelClick(view: View) {
            // Repeated taps on the same view id are ignored, so the cancel statistics are reported
            // at most once per click burst.
            if (ClickUtils.isDuplicateClick(view.id)) {
                return
            }
            // The back navigation runs before the statistics are gathered. The values read below
            // come from fields that onBackPressed does not reset here, so the report still
            // reflects the cancelled theme.
            onBackPressed()
            // Stats code: "4" when the edited theme is applying, "5" for themeType 1 whose lock
            // background styleType is 1, otherwise the themeType itself. A missing theme data
            // yields the string "null".
            val themeType = if (isApplying) "4" else {
                when (aggrViewModel.getCurrentThemeData()?.themeType) {
                    1 -> {
                        if (
                            aggrViewModel.getCurrentThemeData()
                                ?.inspirationTheme
                                ?.lockWallpaperStyle
                                ?.backgroundStyle
                                ?.styleType == 1
                        ) {
                            "5"
                        } else {
                            aggrViewModel.getCurrentThemeData()?.themeType.toString()
                        }
                    }

                    else -> aggrViewModel.getCurrentThemeData()?.themeType.toString()
                }
            }

            // The apply slot of the shared edit parameters is overwritten with the cancel exit
            // reason before the inspiration report is sent.
            StatisticsUtils.getThemeEditParams()["apply"] =
                StatisticsUtils.ExitReason.CANCEL.statsValue.toString()

            StatisticsUtils.reportApplyInspiration("1", themeType, "0")
            Log.d(
                "ThemeEditActivity---",
                "StatisticsInfo statsClickApplyInspiration cancel themeType $themeType"
            )

            //  ai_matting_theme_cancel
            val sceneLabel = SceneInfoStore.getSceneLabel(this)
            val sceneScore = SceneInfoStore.getSceneScore(this)
            val lockDepth = WallpaperPrefs.getInt(this, "key_lock_depth", 0)
            val themesCount = WallpaperPrefs.getInt(this, "key_themes_count", 0)
            // The AI matting cancel event is sent only when both the scene label and the score
            // exist. lockDepth and themesCount fall back to 0 when unset.
            if (sceneLabel != null && sceneScore != null) {
                StatisticsUtils.reportAiMattingThemeCancel(
                    themeType,
                    sceneLabel,
                    sceneScore,
                    lockDepth.toString(),
                    themesCount.toString()
                )
                Log.d(
                    "ThemeEditActivity---",
                    "StatisticsInfo statsAiMattingThemeCancel333"
                )
            }
        }
    }

    private lateinit var editStateObserver: Observer<Any?>

    private var pipeline: EditionPipeline? = null
    private lateinit var aggrViewModel: ViewModelAggregator
    private var viewModelRegistry: ViewModelManagerRegistry? = null

    private var editMode = 0
    private var currentPage = 0

    /** 编辑的主题是否来自经典主题 */
    private var isApplying: Boolean = false

    private var isHandlerReady = false
    private var canSwitch = false

    private var isFlagged = false

    private var hasPendingEditChange = false
    private var alertDialog: AlertDialog? = null

    private fun showDualClockDialog(context: Context) {
        // 查看是否默认已打开双时钟
        val isDefaultOpenDualClock = Settings.Secure.getInt(
            context.contentResolver,
            "keyguard_should_show_dual_clock_state",
            -1
        )
        val key = "key_is_have_shown"
        val isHaveShown = PersonalConfig.getInstance(context).getBoolean(key)
        // The dialog is shown only when dual clock is on by default (a setting of -1 means unset
        // and does not count), it has never been shown before, and the activity is still alive to
        // host a window.
        if (isDefaultOpenDualClock == 1 && !isHaveShown && !isFinishing && !isDestroyed) {
            val builder = COUIAlertDialogBuilder(
                context,
                com.support.dialog.R.style.COUIAlertDialog_Bottom
            ).apply {
                setTitle(R.string.lock_screen_dual_clock_title)
                setMessage(R.string.lock_screen_dual_clock_hint)
                setNegativeButton(R.string.know_confirm) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                // The dialog cannot be dismissed by back or by an outside touch (see below), so
                // only the confirm button closes it.
                setCancelable(false)
                H(true)
            }
            val dialog = builder.show()
            dialog.setCanceledOnTouchOutside(false)
            applyImmersiveWindow(dialog.window)
            // The flag is stored after show(), so the hint appears once per config store even if
            // the user never taps the button.
            PersonalConfig.getInstance(context).putBoolean(key, true)
        }
    }

    /**
     * No-op callbacks. Initializers require them but this activity ignores their results.
     */
    private val animDataCallback = { originalAnimData: List<Any>?, animData: List<Any>? -> }

    private val onExitAnim = { enlargeStatic: Boolean?, enter: Boolean ->
        LogUtils.d("ThemeEditActivity---", "onExitAnim:$enlargeStatic, $enter")
    }

    /**
     * Initializers may call back off the main thread, so the pager update is posted to the UI
     * thread.
     */
    private val inspirationThemeCallback = { inspireData: InspirationThemeData, _: Any? ->
        runOnUiThread {
            loadInspireData(this, inspireData)
            val viewModelAggr = getAggrViewModel(this)
            val viewPager = getBinding().themeEditViewPager
            applyInspirationToPager(this, inspireData, viewModelAggr, viewPager)
        }
    }
    private val displayCallback = { displayWidth: Int, displayHeight: Int, isDefaultDesktopWallpaper: Boolean -> }

    private fun initData() {
        val intent = intent
        // A missing extra means editMode 0, which is treated below as editing both lock screen and
        // desktop.
        editMode = intent.getIntExtra("editMode", 0)
        currentPage = intent.getIntExtra("from_type", 0)

        // -1 marks an absent entry. The raw value is mapped to a statistics entry together with
        // the from type.
        val entry = intent.getIntExtra("entry", -1)
        LogUtils.d("ThemeEditActivity---", "initData fromType: $currentPage realEntry: $entry")

        val defaultThemeEditParams = StatisticsUtils.getThemeEditParams()
        val fromType = currentPage
        val fromEntry = entry
        val mappedEntry = StatisticsUtils.mapApplyFromType(fromType, fromEntry)
        defaultThemeEditParams["entry"] = mappedEntry.toString()

        getAggregateViewModel().setFromType(currentPage)
        getAggregateViewModel().setEditMode(editMode)
        val previewViewModel = getPreviewViewModel()
        previewViewModel?.setFromType(currentPage)
        getPreviewViewModel()?.setEditMode(editMode)

        // Tablet wallpaper editing is assumed only on pads in landscape. Phones and portrait pads
        // always pass false.
        val isEditTabletWallpaper = if (DisplayUtils.isPadDevice()) {
            val orientation = DisplayUtils.getOrientation(this)
            (orientation == Configuration.ORIENTATION_LANDSCAPE)
        } else {
            false
        }
        LogUtils.d(
            "ThemeEditActivity---",
            "editMode: $editMode, needChangeData: $isEditTabletWallpaper"
        )


        when (currentPage) {
            1 -> {
                val themeTemplateRowName =
                    intent.getStringExtra("themeTemplateRowName")
                // Static wallpaper enlargement is off only for the "COLOR_OS" template row. A
                // missing name keeps it on.
                enlargeStaticWallpaper =
                    (themeTemplateRowName != "COLOR_OS")
                pipeline?.process(
                    state = EditionState.DATA_INIT,
                    request = InitializationRequest(
                        intent = intent,
                        initializers = arrayListOf(
                            TemplateInitializer(
                                activity = this,
                                aggregate = getAggregateViewModel(),
                                preview = getPreviewViewModel(),
                                animDataCallback = animDataCallback,
                                onExitAnim = onExitAnim,
                                enlargeStaticWallpaper = enlargeStaticWallpaper
                            )
                        ),
                        onComplete = { onDataInitComplete(this) },
                    )
                )
                // The view model is bound immediately after process() is called, not in
                // onComplete, so the binding does not wait for data init to finish.
                if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    val vm = if (manager.getEnabled()) {
                        getPreviewViewModel()
                    } else {
                        getAggregateViewModel()
                    }
                    bindViewModelAggr(viewModelAggr = vm)
                }
            }

            2 -> {
                pipeline?.process(
                    state = EditionState.DATA_INIT,
                    request = InitializationRequest(
                        intent = intent,
                        initializers = arrayListOf(
                            DualScreenInitializer(
                                activity = this,
                                intent = intent,
                                isEditTabletWallpaper = isEditTabletWallpaper,
                                aggregate = getAggregateViewModel(),
                                preview = getPreviewViewModel(),
                                inspirationThemeCallback = { inspireData: InspirationThemeData ->
                                    runOnUiThread {
                                        loadInspireData(this, inspireData)
                                        val viewModelAggr = getAggrViewModel(this)
                                        val viewPager = getBinding().themeEditViewPager
                                        applyInspirationToPager(this, inspireData, viewModelAggr, viewPager)
                                        // After the primary pager is filled, the secondary
                                        // aggregate is applied. The secondary callback below does
                                        // the reverse, so each screen ends up applying the other's
                                        // model.
                                        applyViewModel(this, getSecondaryAggrViewModel(this))
                                    }
                                },
                                secondaryDataCallback = { secondaryData: InspirationThemeData ->
                                    runOnUiThread {
                                        // Secondary data is only used when the device is in a
                                        // fold-only state. Otherwise the callback does nothing.
                                        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                                            val viewModelAggr = getSecondaryAggrViewModel(this)
                                            val viewPager = getBinding().themeEditViewPagerSecondary
                                            applyInspirationToPager(this, secondaryData, viewModelAggr, viewPager)
                                            applyViewModel(this, getAggrViewModel(this))
                                        }
                                    }
                                }
                            )
                        ),
                        onComplete = { onDataInitComplete(this) },
                    )
                )
                if (manager.getEnabled()) {
                    bindViewModelAggr(viewModelAggr = getPreviewViewModel())
                } else {
                    bindViewModelAggr(viewModelAggr = getAggregateViewModel())
                }
            }

            3 -> {
                val inspireData = intent.getParcelableExtra<InspirationThemeData>("themeData")
                // Without theme data this page cannot start. The activity finishes and returns, so
                // no pipeline work or binding happens.
                if (inspireData == null) {
                    LogUtils.e("ThemeEditActivity---", "error, my theme  inspireData is null!")
                    finish()
                    return
                }

                // A theme that is already in use does not mark the handler ready.
                isHandlerReady = !inspireData.inUse
                LogUtils.d("ThemeEditActivity---", "other inspireData $inspireData")
                // isApplying is set before the pipeline runs, so the cancel statistics later
                // report "4" for classic themes.
                isApplying = inspireData.themeTypeByFrom == "ClassicTheme"

                pipeline?.process(
                    state = EditionState.DATA_INIT,
                    request = InitializationRequest(
                        intent = intent,
                        initializers = arrayListOf(
                            InspireDataInitializer(
                                activity = this,
                                inspireData = inspireData,
                                aggregate = getAggregateViewModel(),
                                preview = getPreviewViewModel(),
                                isEditTabletWallpaper = isEditTabletWallpaper,
                                pendingIntent = pendingIntent,
                                inspirationThemeCallback = inspirationThemeCallback,
                                displayCallback = displayCallback
                            )
                        ),
                        onComplete = { onDataInitComplete(this) },
                    )
                )
                // Cleared right after it is handed to the pipeline, so the pending intent is
                // consumed at most once, even by another instance.
                pendingIntent = null
                if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    if (manager.getEnabled()) {
                        bindViewModelAggr(viewModelAggr = getPreviewViewModel())
                    } else {
                        bindViewModelAggr(viewModelAggr = getAggregateViewModel())
                    }
                }
            }

            else -> {
                val themeTemplateData =
                    intent.getStringExtra("themeData")
                enlargeStaticWallpaper = intent.getBooleanExtra("enlarge_static_wallpaper_on", true)
                // Desktop-only edits (editMode 1) do not switch to my theme.
                val shouldSwitchToMyTheme = (editMode != 1)

                LogUtils.d("ThemeEditActivity---", "initTemplateData data=$themeTemplateData")
                val wrappers = arrayListOf(
                    ThemeDataInitializer(
                        activity = this,
                        themeData = themeTemplateData,
                        aggregate = getAggregateViewModel(),
                        preview = getPreviewViewModel(),
                        isEditTabletWallpaper = isEditTabletWallpaper,
                        templateCallback = {
                            runOnUiThread {
                                val vm = if (getThemeEditManager(this).getEnabled()) {
                                    getSecondaryAggrViewModel(this)
                                } else {
                                    getAggrViewModel(this)
                                }
                                applyViewModel(this, vm)
                            }
                        },
                        inspirationThemeCallback = inspirationThemeCallback,
                        displayCallback = displayCallback,
                        shouldSwitchToMyTheme = shouldSwitchToMyTheme,
                        enlargeStaticWallpaper = enlargeStaticWallpaper
                    )
                )

                pipeline?.process(
                    state = EditionState.DATA_INIT,
                    request = InitializationRequest(
                        intent = intent,
                        initializers = wrappers,
                        onComplete = { onDataInitComplete(this) },
                    )
                )

                // The desktop-changed event is skipped when the feature is enabled by default or
                // when only the lock screen is edited (editMode 2).
                if (!DeviceUtils.isEnabledByDefault() && editMode != 2) {
                    // 发出 在系统多彩页面 修改了桌面壁纸 的事件
                    aggrViewModel.setDesktopWallpaperChanged(true)
                    LogUtils.d(
                        "ThemeEditActivity---",
                        "EVENT_DESK_SYSTEM_COLOR_PICKER change desktop wallpaper"
                    )
                }
                // This is the edited-surface mapping: 0 marks both surfaces, 1 marks the desktop,
                // and 2 marks the lock screen. Other modes mark nothing.
                when (editMode) {
                    0 -> {
                        aggrViewModel.setLockScreenEdited(true)
                        aggrViewModel.setDesktopEdited(true)
                    }

                    1 -> aggrViewModel.setDesktopEdited(true)
                    2 -> aggrViewModel.setLockScreenEdited(true)
                }
            }
        }
    }

    private fun bindClickListeners() {

        // Cancel goes through the companion extension. The other buttons go to helpers that take
        // the activity explicitly.
        getBinding().cancelButton.setOnClickListener { view -> onApplyCancelClick(view) }

        getBinding().confirmButton.setOnClickListener { view -> onConfirmClick(this, view) }

        getBinding().moreButton.setOnClickListener { view -> onMoreClick(this, view) }

        getBinding().aiCopyWriterButton.setOnClickListener { view -> onAiCopyWriterClick(this, view) }

    }

    /**
     * This wraps a fixed boolean and a callback so they can be posted wherever a Runnable is
     * expected. The value is captured at construction.
     */
    private class BooleanCallbackRunnable(
        private val value: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback.invoke(value)
        }
    }

}
