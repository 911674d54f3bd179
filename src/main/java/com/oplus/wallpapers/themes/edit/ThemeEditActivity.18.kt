package com.oplus.wallpapers.themes.edit

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceControl
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.arch.core.initialization.PreInitTask
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.arch.core.pipeline.EditionState
import com.oplus.wallpapers.business.themeedit.archimpl.ThemeEditPipelineDispatcher
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.ThemeEditInitTask
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LifecycleEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.PlaybackEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ViewAnimator
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.revokeResPermissions
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DensityUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Companion state is static, so it is shared by every instance of this activity and of any
 * subclass in the process.
 */
open class ThemeEditActivity : BaseThemeActivity(),
    FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    companion object {
        private const val TAG = "ThemeEditActivity---"

        /**
         * Reset to false in both onPause and onDestroy, so it never stays set across a pause.
         */
        private var isDefaultTheme = false

        // Set once an edit screen has been launched through the companion helpers
        private var pendingFlag = false

        /**
         * Launches the edit screen for a result. If the intent has no extras, it only logs and
         * launches nothing, because the init task needs that bundle.
         */
        fun startForResult(context: Context, intent: Intent, requestCode: Int) {
            val intentBundle = intent.extras
            if (intentBundle == null) {
                LogUtils.warn(TAG, "bundle is null")
                return
            }

            // The dispatcher is added as a stage before the PRE_INIT task, so the task goes
            // through it. The stage is removed once the activity has been started.
            val dispatcher = ThemeEditPipelineDispatcher()
            EditionPipeline().apply {
                addStage(dispatcher)
                addTask(EditionState.PRE_INIT,
                    PreInitTask(context, arrayListOf(ThemeEditInitTask(context, intentBundle, null)), null))

                // Tablets get the pad subclass. Other devices get this class, whatever class the
                // caller's intent named.
                if (DisplayUtils.isPadDevice()) {
                    intent.setClass(context, ThemeEditForPadActivity::class.java)
                } else {
                    intent.setClass(context, ThemeEditActivity::class.java)
                }
                // Only an Activity can receive a result. Any other context starts the screen
                // plainly, and requestCode is then ignored.
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
                // Set only after a launch has been issued. The early return for missing extras
                // leaves it unchanged.
                pendingFlag = true
                removeStage(dispatcher)
            }
        }

        /**
         * Same flow as startForResult, but with a caller-built bundle, so there is no null-extras
         * check. Here the init task gets an empty callback instead of null.
         */
        fun startWithBundle(context: Context, bundle: Bundle, requestCode: Int) {
            val dispatcher = ThemeEditPipelineDispatcher()
            EditionPipeline().apply {
                addStage(dispatcher)
                addTask(EditionState.PRE_INIT,
                    PreInitTask(context, arrayListOf(ThemeEditInitTask(context, bundle) { }), null))

                // Targets this class by default and swaps to the pad subclass on tablets. The
                // bundle is copied into the new intent as extras.
                val intent = Intent(context, ThemeEditActivity::class.java)
                if (DisplayUtils.isPadDevice()) {
                    intent.setClass(context, ThemeEditForPadActivity::class.java)
                }
                intent.putExtras(bundle)
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }

                removeStage(dispatcher)
                pendingFlag = true
            }
        }
    }

    private lateinit var aggrViewModel: ViewModelAggregator
    private var helper: ViewModelManagerRegistry? = null
    private var animHelper: ThemeEditAnimHelper? = null
    private var pipeline: EditionPipeline? = null

    private var mainScreenSize: Pair<Int, Int>? = null

    private var alertDialog: AlertDialog? = null

    private var isActivityResumed = false
    private var isKeyboardShown = false

    private var aiCopyWriterDone = false

    private var curSelectedPageIndex = -1

    private val handler: Handler
    private val mEnableInputRunnable: Runnable
    private val finishReceiver: BroadcastReceiver

    private var inspirationObserver: Observer<Pair<List<SurfaceControl>?, SurfaceControl>>? = null
    private var lockStateObserver: Observer<Any?>? = null
    private val resultObserver: Observer<Any?>
    private val dismissObserver: Observer<Any?>
    private val eventObserver: Observer<Any?>
    private val editStateObserver: Observer<Any?>
    private val livePhotoObserver: Observer<Any?>

    private val mMaskAnimDataCallback: ((View, View) -> Unit) = { fakeView, view ->
        aggregateViewModel.setMaskAnimatorData(Pair(fakeView, view))
        previewViewModel?.setMaskAnimatorData(Pair(fakeView, view))
    }

    private val archComponent: ThemeEditPipelineDispatcher

    fun hideLockHolder(isMainScreen: Boolean, waitTimeMs: Long, needHide: Boolean) {
        getLockViewHolder(isMainScreen)?.hideDelayed(waitTimeMs, needHide)
    }

    /**
     * Teardown is split into steps. Shared utilities are released first. Then observers are
     * detached from both the aggregate and the preview view model, because each one was registered
     * on both. Last, the pipeline stage and clocks are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaVideoUtil.release()
        MatrixUtil.clearMatrixConfigs()
        SurfaceHostManager.getInstance()?.onActivityDestroy(this)
        ThemeDataUtils.setEditing(false)
        // Drops the pending input-enable runnable so it cannot run after destroy.
        handler.removeCallbacks(mEnableInputRunnable)
        LogUtils.info(TAG, "ThemeEditActivity onDestroy, this:$this")

        reportThemeStatistics()
        isDefaultTheme = false
        // 取消注册广播接收器
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(finishReceiver)
        // The lock-state observer is removed only from the aggregate view model. The live-photo
        // and other observers are removed from both.
        helper = null
        DialogOpenTipsUtils.dismissDialog()
        if (alertDialog?.isShowing == true) alertDialog?.dismiss()
        ThemeEditActivity@ this.revokeResPermissions()
        aggregateViewModel.removeResultObserver(resultObserver)
        previewViewModel?.removeResultObserver(resultObserver)
        aggregateViewModel.removeDismissObserver(dismissObserver)
        previewViewModel?.removeDismissObserver(dismissObserver)
        aggregateViewModel.removeEventObserver(eventObserver)
        previewViewModel?.removeEventObserver(eventObserver)
        aggregateViewModel.removeEditStateObserver(editStateObserver)
        previewViewModel?.removeEditStateObserver(editStateObserver)
        aggregateViewModel.removeLockStateObserver(lockStateObserver)
        aggregateViewModel.removeLivePhotoObserver(livePhotoObserver)
        previewViewModel?.removeLivePhotoObserver(livePhotoObserver)

        aggregateViewModel.recycleDepthBitmap()
        previewViewModel?.recycleDepthBitmap()

        // Detaches this activity's dispatcher from the pipeline. Nothing is removed when no
        // pipeline was set.
        pipeline?.removeStage(archComponent)

        ViewAnimator.cancelAllAnimations()
        (mainPagerAdapter?.getLockViewHolder()?.template as? BaseLockscreenTemplate)
            ?.let {
                // Clocks are released through the context of the lock template's clock view.
                // Nothing is released when the current template is not a BaseLockscreenTemplate.
                AbsWallpapersApp.initializer?.releaseClocksOnContext(
                    it.getClockView().context
                )
            }

        inspirationObserver = null
    }

    /**
     * Density is re-applied only on tablets and fold-only devices, because a multi-window change
     * alters the available size there.
     */
    override fun onMultiWindowModeChanged(state: Boolean, resultConfig: Configuration) {
        super.onMultiWindowModeChanged(state, resultConfig)
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            DensityUtils.applyDensity(this, true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls return this newer one.
        setIntent(intent)
        // 处理卡片设置返回的数据
        cardSettingIntent?.let { data ->
            aggrViewModel.themeData
                ?.extThemeData
                ?.extLockWallpaperStyle?.apply {
                    cardSettingIntent = data
                }
            // Notifies card-setting listeners only when cardSettingIntent is non-null.
            aggrViewModel.notifyCardSettingChanged(true)
            LogUtils.info(TAG, "CARD_SETTING_INTENT onNewIntent $data")
        }
    }

    override fun onPause() {
        super.onPause()
        MemoryCacheManager.clearCache()
        LogUtils.info(TAG, "ThemeEditActivity onPause, this:$this")
        isDefaultTheme = false
        isActivityResumed = false
        // Set to true while paused. onResume sets it back to false.
        isKeyboardShown = true
        // When playback is enabled for the current scene and that scene is LOCK, a scene-ready
        // event is dispatched on pause.
        if (LiveThemeDataUtil.isPlayableOpenForScene(aggrViewModel.themeData, aggrViewModel.functionScene)) {
            if (aggrViewModel.functionScene == FunctionScene.LOCK) {
                ThemeEditEventHelper.dispatchSceneReady(
                    aggrViewModel,
                    aggrViewModel.functionScene
                )
            }
        }
        // An open edit panel on the Fashion or Graffiti template is dismissed only if
        // aiCopyWriterDone is set. The flag is then cleared so the dismiss happens once.
        when (val template = mainPagerAdapter?.getLockViewHolder()?.template) {
            is FashionLockscreenTemplate -> {
                template.getEditPanel()?.let { panel ->
                    if (panel.isShowing && aiCopyWriterDone) {
                        panel.dismiss()
                        aiCopyWriterDone = false
                    }
                }
            }

            is GraffitiLockscreenTemplate -> {
                template.getEditPanel()?.let { panel ->
                    if (panel.isShowing && aiCopyWriterDone) {
                        panel.dismiss()
                        aiCopyWriterDone = false
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Pairs with pauseCoe in onStop.
        animHelper?.resumeCoe()
        LogUtils.info(TAG, "ThemeEditActivity onRestart")
    }

    override fun onResume() {
        super.onResume()
        // The same density re-application as onMultiWindowModeChanged, for the same device types.
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            DensityUtils.applyDensity(this, true)
        }
        // Re-subscribes to surface updates on every resume when an observer exists.
        inspirationObserver?.let {
            SurfaceHostManager.getInstance()?.observeSurface(this, it)
        }

        val previewView = if (manager.isMainScreen()) binding.mainPreviewLayout else binding.secondaryPreviewLayout
        previewView.let {
            // Restores full opacity on the active preview layout, main or secondary by screen,
            // since an earlier animation may have left it faded.
            if (it.alpha != 1f) it.alpha = 1f
        }

        updateBackCallback()
        LogUtils.info(TAG, "ThemeEditActivity onResume, this:$this")
        isKeyboardShown = false

        showLockStyleWidget(true)
        (mainPagerAdapter?.getLockViewHolder()?.template as? BaseLockscreenTemplate)?.let { currentLockStyle ->
            if (aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex == 0) {
                if (currentLockStyle is FashionLockscreenTemplate) {
                    currentLockStyle.updateTextFromEntity(currentLockStyle.getFreehandEntity())
                    LifecycleEventHelper.dispatchCancel(aggregateViewModel)
                    previewViewModel?.let {
                        LifecycleEventHelper.dispatchCancel(it)
                    }
                } else if (currentLockStyle is GraffitiLockscreenTemplate) {
                    currentLockStyle.applyColorToText(currentLockStyle.getFreehandColorEntity())
                    PlaybackEventHelper.dispatchPause(aggregateViewModel)
                    previewViewModel?.let {
                        PlaybackEventHelper.dispatchPause(it)
                    }
                }
            }
        }

        // Set before the scene-change dispatch below, so handlers of that event see the activity
        // as resumed.
        isActivityResumed = true
        if (LiveThemeDataUtil.isPlayableOpenForScene(aggrViewModel.themeData, aggrViewModel.functionScene)) {
            FunctionSceneEventHelper.dispatchSceneChange(
                aggrViewModel,
                aggrViewModel.functionScene
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under "curSelectedPageIndexBeforeRecreate", so the selected page can be restored
        // after recreation. The value is -1 when no page was selected.
        outState.putInt("curSelectedPageIndexBeforeRecreate", curSelectedPageIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        SurfaceHostManager.getInstance()?.onActivityStart(this)
        LogUtils.info(TAG, "ThemeEditActivity onStart, this:$this")
    }

    override fun onStop() {
        super.onStop()
        animHelper?.pauseCoe()
        LogUtils.info(TAG, "ThemeEditActivity onStop")
    }

    /**
     * Wraps a fixed boolean and a callback so the pair can be posted as a plain Runnable. run
     * passes the stored flag to the callback.
     */
    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback.invoke(flag)
        }
    }
}
