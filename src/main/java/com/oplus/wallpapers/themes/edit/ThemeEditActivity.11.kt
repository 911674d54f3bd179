package com.oplus.wallpapers.themes.edit

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.keyguard.config.ClockStyle
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeEditPageSwitchButtonView
import com.oplus.wallpapers.core.ability.aiunit.SceneInfoStore
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils2
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.util.UahRequestUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.x0
import org.json.JSONObject

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback, PrivacyStatementUtil.StatementListener {
    private var isPreviewVisible = true
    private var isFlagSet = false
    private lateinit var aggrViewModel: ViewModelAggregator
    private var editMode: Int = 0
    private var alertDialog: AlertDialog? = null
    private var confirmDialog: AlertDialog? = null
    private lateinit var configPathRunnable: Runnable
    private var currentPage: Int = 0

    private lateinit var themeHelper: UahRequestUtil

    private fun initObserve(inspireData: InspirationThemeData?, modelMain: ViewModelAggregator?, pagerThemeEdit: COUIViewPager2) {
        // With no aggregator nothing is reset or loaded, and the pager keeps its earlier input
        // state.
        if (modelMain == null) return
        LogUtils.d("ThemeEditActivity---", "initObserve, modelMain = ${modelMain.isMainScreen}, inspireData = $inspireData")
        modelMain.setInspireData(inspireData)
        // Swiping, the depth engine and the AI copywriter flags are reset before the load starts,
        // so a fresh page never inherits a disabled or busy state.
        pagerThemeEdit.setUserInputEnabled(true)
        CoeEngineController.setDisabled(false)
        AICopywriterController.setAICopyWriterProcess(false)
        AICopywriterController.setBottomAlertDialogShow(false)
        FunctionSceneEventHelper.dispatchRestore(modelMain)
        modelMain.setCurrentPage(currentPage)
        loadWallpaperPath(modelMain) {
            uriPath ->
            if (uriPath.isNotEmpty()) {
                // The bitmap is decoded from the same path that is stored, so the path and preview
                // stay paired. An empty path skips both and keeps the previous wallpaper.
                val bitmap = WallpaperBitmapUtils.loadPreviewBitmap(this, Uri.parse(uriPath))
                // 0: lock and home, 1: home only, 2: lock only
                when (editMode) {
                    0 -> {
                        modelMain.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap = bitmap
                        modelMain.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap = bitmap
                    }
                    1 -> {
                        modelMain.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap = bitmap
                    }
                    2 -> {
                        modelMain.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper = uriPath
                        modelMain.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap = bitmap
                    }
                }
            }
            //判断是不是Aod全屏
            setLoaded(aggrViewModel.themeData?.inUse == true && AodStyleHelper.shouldResetAodStyle(this))
            setDragging(
                aggrViewModel.themeData?.inUse == true && ThemeStoreUtils2.isAodFullscreenThumbnailMissing(
                    aggrViewModel.themeData
                )
            )
            LogUtils.d(
                "ThemeEditActivity---",
                "initObserve inUse：${aggrViewModel.themeData?.inUse}，isOnlySupportClassicsAod:${AodStyleHelper.shouldResetAodStyle(this)}, isNeedOnlyDisableFullAod=${isMainTabSelected(this)}"
            )
            // The pager refreshes only after the path and bitmaps are written, so pages are built
            // from the loaded wallpaper.
            refreshViewPager(this, pagerThemeEdit, modelMain)
        }
    }

    private fun showUpdatePhotoFrameStyleDialog() {
        // Only themeType 1 gets the notice. A null themeData also returns early.
        if (aggrViewModel.themeData == null || aggrViewModel.themeData?.themeType != 1) {
            LogUtils.d("ThemeEditActivity---", "showUpdatePhotoFrameStyleDialog return")
            return
        }
        val isFirstFrom = WallpaperPrefs.getBoolean2(this, KEY_PHOTO_FRAME_STYLE_UPDATE_FIRST, true)
        val styleVersion =
            aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.styleVersion
        // The notice shows once per install, and only when the style version is missing or below
        // 2. A missing version counts as old.
        if (isFirstFrom && (styleVersion == null || styleVersion < 2)) {
            val dialogBuilder = COUIAlertDialogBuilder(this)
            dialogBuilder.setTitle(R.string.photo_frame_style_update_title)
            dialogBuilder.setMessage(R.string.photo_frame_style_update_content)
            dialogBuilder.Q(R.string.know_confirm, null, false)
            dialogBuilder.H(true)
            confirmDialog = dialogBuilder.create()
            confirmDialog?.getWindow()?.getDecorView()?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            confirmDialog?.show()
            // Outside taps cannot dismiss it, so the user must press the confirm button.
            confirmDialog?.setCanceledOnTouchOutside(false)
            applyImmersiveWindow(confirmDialog?.window)
            // The flag is cleared as soon as the dialog is shown, not when it is confirmed, so it
            // is not shown again even if the activity is closed while it is open.
            WallpaperPrefs.putBoolean(this, KEY_PHOTO_FRAME_STYLE_UPDATE_FIRST, false)
        }
    }

    private fun reportApplyStatistics() {
        val themeType = aggrViewModel.themeData
            ?.let { StatisticsUtils.getThemeStatType(it) } ?: 0
        val click = themeType.toString()
        StatisticsUtils.themeEditParams["apply"] = StatisticsUtils.ExitReason.APPLY.statsValue.toString()
        StatisticsUtils.reportApplyInspiration("1", click, "1")
        Log.d("ThemeEditActivity---", "StatisticsInfo statsClickApplyInspiration11 themeType $click")

        // 上报 AI抠图 应用主题统计
        val sceneLabel = SceneInfoStore.getSceneLabel(this)
        val sceneScore = SceneInfoStore.getSceneScore(this)
        val lockDepth = WallpaperPrefs.getInt3(
            this,
            "key_lock_depth",
            0
        )
        val themesCount = WallpaperPrefs.getInt3(
            this,
            "key_themes_count",
            0
        )
        // The matting event is sent only when both scene label and score are stored. Depth and
        // count default to 0 when absent.
        if (sceneLabel != null && sceneScore != null) {
            StatisticsUtils.reportAiMattingThemeApply(
                click,
                sceneLabel,
                sceneScore,
                lockDepth.toString(),
                themesCount.toString()
            )
            Log.d("ThemeEditActivity---", "StatisticsInfo statsAiMattingThemeApply1111")
        }

        reportLockLivePhotoState()
        reportHomeLivePhotoState()

        // The apply runs on a new scope that is not bound to the activity, so it is not cancelled
        // when the activity is destroyed. prepareApply always finishes before completeApply.
        CoroutineScope(x0.a()).launch {
            prepareApply(this@ThemeEditActivity)
            completeApply(this@ThemeEditActivity)
        }

    }

    companion object {
        private const val KEY_PHOTO_FRAME_STYLE_UPDATE_FIRST = "update_photo_frame_style_first_time"

        private var enlargeStaticWallpaper: Boolean = true

        private fun onChangeStyleStateChanged(activity: ThemeEditActivity, state: ChangeStyleViewState) {
            LogUtils.d("ThemeEditActivity---", "ChangeStyleObserver, state: ${state.state}")
            // Only the desktop wallpaper filter event is forwarded. All other states are logged
            // and ignored.
            when (state.state) {
                ChangeStyleStatus.EVENT_CHANGE_DESKTOP_WALLPAPER_FILTER -> activity.onThemeStateChanged(state.state)
                else -> {}
            }

        }

    }

    private fun bindPageSwitchButton(activity: Context, pageSwitchButton: ThemeEditPageSwitchButtonView) {
        // Folding mode selects the main screen state, otherwise the secondary state. The manager
        // then follows the button's resulting switch state.
        if (DeviceUtils.isFoldingModeEnabled(this)) {
            pageSwitchButton.updateState(activity, ThemeEditPageSwitchButtonView.State.MAIN_SCREEN)
        } else {
            pageSwitchButton.updateState(activity, ThemeEditPageSwitchButtonView.State.SECONDARY_SCREEN)
        }
        manager.setEnabled(pageSwitchButton.getSwitchState())
    }

    private fun isBigClockStartVerticalStyle(configJson: String?): Boolean {
        return try {
            // A null config gives false, and malformed JSON is caught below and also gives false.
            val obj = configJson?.let { JSONObject(it) } ?: return false
            val pkg = obj.getString("pkg") ?: return false
            if ("com.oplus.keyguard.clock.big" == pkg) {
                // A missing clockStyleConfig key throws rather than yielding an empty string. The
                // catch below turns that, and an empty config that fails to parse, into false.
                val config = obj.getString("clockStyleConfig") ?: ""
                val clockStyle = JSONObject(config)
                // True only for the big-clock package with the start-vertical single-clock style.
                return clockStyle.getInt("clockStyle") == ClockStyle.START_VERTICAL_SINGLE_CLOCK.index
            }
            false
        } catch (th: Throwable) {
            LogUtils.e("ThemeEditActivity---", "isBigClockStartVerticalStyle failed: ${th.message}")
            false
        }
    }

    /**
     * The flag is captured when the runnable is built, so a later post delivers that value, not
     * the current one.
     */
    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(flag)
        }
    }
}
