package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.utils.RemoveWatermarkUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockViewHolder(view: View) : WallpaperEditViewHolder<LockscreenView>(view) {
    private var cachedBitmap: Bitmap? = null
    private var depthEnable = false

    private var job: Job? = null
    private var capsuleJob: Job? = null
    private var cachedDepthUri: String? = null
    private var lastStyleFirst: String? = null
    private var animationEnabled = false
    private val viewModel3 = viewModel

    /**
     * Kept in a field so one instance is passed to both addMatrixListener and
     * removeMatrixListener.
     */
    private val callbackFunction = ::wallpaperDispatch
    private val copywriterController = AICopywriterController()
    private var pageIndex2 = 0

    private var dragObserver: Observer<Any?>? = null
    private var useMixWallpaper = false
    private var isSceneSwitching = false

    private val applyObserver: Observer<Any?>
    init {
        // Cover updates start enabled only on the first entry into edit mode. Applying to a screen
        // turns them on later.
        isEnableUpdateCover = viewModel3.getFirstEnterEditMode()
        applyObserver = Observer { t ->
            LogUtils.log(tag, "applyObserver")
            when (t) {
                // Only the main and auxiliary apply events force a cover update; other values are
                // ignored.
                ScreenEvents.EVENT_APPLY_MAIN_SCREEN, ScreenEvents.EVENT_APPLY_AUXILIARY_SCREEN -> {
                    isEnableUpdateCover = true
                    updateCover(true)
                }
                else -> {
                }
            }
        }
        addCleanableObserver(viewModel.getLockScreenApplyViewModel().getScreenLiveData(), applyObserver)
    }

    //判断锁屏媒体资源是否可播放而且有没有本地资源，而且base类是否有封面存在
    private fun isDepthMediaEmpty(): Boolean {
        var isEmpty = true
        if (viewModel3.getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
                ?.isPlayableMediaCanPlay() == true) {
            val onlineId = viewModel3.getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            val mixPath = viewModel3.getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            if (!LiveThemeDataUtil.isBothEmpty(onlineId, mixPath)) {
                // A built-in mix video always counts as empty, whatever the scene or drawable.
                if (viewModel3.getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
                        ?.isBuiltInMixVideo() == true) {
                    return isEmpty
                }
                // The result is non-empty only in the LOCK scene, with a drawable on the root view
                // and live photo enabled.
                if (viewModel3.getFunctionScene() == FunctionScene.LOCK && getRootView()?.drawable != null && LivePhotoUtil.isLivePhotoEnabled(viewModel3)) {
                    isEmpty = false
                }
            }
        }
        return isEmpty
    }

    private var forceDepthUpdate = false
    private var depthEnabled3 = false

    private var isDepthReady = false

    private fun updateDepthState(isDepthRangeSwitchOn: Boolean, isDepthEnable: Boolean) {
        // Depth is enabled only when the range switch is on and the playable media does not
        // disable depth.
        val enabled = isDepthRangeSwitchOn && !getPlayableMediaEntity().isDepthDisabled()
        ThemeStateEvents.applyThemeState(viewModel3, enabled, isDepthEnable, true)
    }

    private var isRefreshing = false
    private val liveChangeRunnable = Runnable {
        liveChange()
    }

    private var isDepthLoading = false

    private fun applyScene(scene: Int) {
        // One-shot flags remap the requested scene once, then reset
        val resolvedScene = if (isSceneSwitching && scene == 2) 3 else if (isRefreshing && scene == 3) 2 else scene
        // Both flags are cleared on every call, so each remap applies to one refresh only, even
        // when it did not match.
        isSceneSwitching = false
        isRefreshing = false
        (getTemplate() as BaseLockscreenTemplate).refreshScene(useMixWallpaper = useMixWallpaper, status = resolvedScene)
        // The mix-wallpaper choice is used by this refresh only; later calls default to false
        // unless it is set again.
        useMixWallpaper = false
    }

    private fun wallpaperDispatch(pair: Pair<ScalableView, Bitmap?>) {
        onWallpaperResourceReady(pair, isLockScreen = true)
    }

    private fun readyToChangeDepthState() {
        LogUtils.log(tag, "readyToChangeDepthState")
        depthEnabled3 = true
        // The forced flag is raised only around updateDepthViewMatrix and cleared straight after,
        // so other matrix updates are not forced.
        forceDepthUpdate = true
        val depthImageMatrix = getRootView()?.imageMatrix
        if (depthImageMatrix != null) {
            updateDepthViewMatrix(depthImageMatrix)
        }
        forceDepthUpdate = false
        // The olive flag is left unchanged while the AI copywriter process is running.
        if (!AICopywriterController.isAICopyWriterProcess()) {
            viewModel3.setOliveFlag(true)
        }
    }

    private fun refreshCoverDepth(depthBitmap: Bitmap?) {
        // A null depth bitmap leaves the current depth state unchanged.
        if (depthBitmap == null) {
            LogUtils.log(tag, "refreshCoverDepth, depthBitmap is null")
            return
        }
        updateDepthBitmap(depthBitmap, true)
        // The image view update is posted to the main thread after the depth bitmap is set.
        CoroutineScope(Dispatchers.Main).launch {
            updateDepthImageView((getTemplate() as BaseLockscreenTemplate).getImageView())
        }
    }

    private fun dispatchTextFromArgs(args: Any?, fromInit: Boolean, onResult: (String) -> Unit) {
        if (fromInit) {
            // On init the result is always an empty string, and no copy is saved.
            onResult("")
        } else {
            val arg1 = if (args is ThemeViewStateArgs) args.arg1.toString() else ""
            if (arg1.isNotEmpty()) {
                RemoveWatermarkUtil.saveWallpaperCopy(
                    "lock",
                    itemView.context,
                    getViewModel().getScreenSize(),
                    arg1,
                    onResult
                )
            } else if (args is ThemeViewStateArgs && args.arg4 != null) {
                // In this branch onResult runs on an IO thread, not the caller's thread.
                CoroutineScope(Dispatchers.IO).launch {
                    onResult(args.arg4.toString())
                }
            } else {
                onResult("")
            }
        }
    }

    private fun requestAiText(filePath: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The error callback is set before request so that failures during the request reach
            // setProgress.
            getImageTextClient().setErrorCallback { errorCode, errorMessage ->
                LogUtils.log(TAG, "onError: Code = " + errorCode + ", Message = " + errorMessage)
                setProgress(errorCode)
            }
            val path = getImageTextClient().request(filePath)
            // The result goes back to the main thread before onAiTextResult is called.
            withContext(Dispatchers.Main) {
                onAiTextResult(path)
            }
        }
    }

    companion object {
        const val TAG = "LockViewHolder"

        private fun livePhotoObserver(
            holder: LockViewHolder,
            listener: LockscreenView,
            state: LivePhotoViewState
        ) {
            LogUtils.log(holder.tag, "LivePhotoObserver, state: ${state.state}, isMainScreen: ${holder.viewModel3.isMainScreen()}")
            when (state.state) {
                LivePhotoStatus.EVENT_SWAP_WALLPAPER -> {
                    val value = state.args.arg1 as? FunctionScene
                    if (value != null && value == FunctionScene.LOCK) {
                        listener.isActive = false
                    }
                }
                LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN -> {
                    // Set before arg1 is checked, so a non-Boolean arg1 still arms the scene remap
                    // in applyScene.
                    holder.isRefreshing = true
                    val isOpen = state.args.arg1 as? Boolean
                    if (isOpen != null) {
                        val open = isOpen
                        // The blurred depth bitmap is built once and reused for every later open
                        // or close event.
                        if (holder.cachedBitmap == null) {
                            val bitmap = holder.viewModel3.getThemeDataE3()?.extThemeData
                                ?.extLockWallpaperStyle?.difference?.depthBitmap
                            holder.cachedBitmap = holder.getFillHelper().createBlurBitmap(bitmap)
                        }
                        // Opening removes the blur (level 0); closing restores the fill helper's
                        // configured level.
                        val blurLevel = if (open) 0 else holder.getFillHelper().blurLevel()
                        holder.getFillHelper().setBlurEnabled(blurLevel)
                        if (open) {
                            holder.applyWallpaperWithEffect(holder.cachedBitmap)
                            holder.getContentView()?.visibility = View.INVISIBLE
                            (holder.getRootView() as? AutoResetScalableView)?.apply {
                                // The matrix callback moves from the wallpaper view to the root
                                // view. The same stored reference must be used for the add and the
                                // remove.
                                addMatrixListener(holder.callbackFunction)
                                holder.getWallpaperView().removeMatrixListener(holder.callbackFunction)
                            }
                            holder.getWallpaperPreviewView()?.alpha = 1F
                            holder.getWallpaperPreviewView()?.visibility = View.INVISIBLE
                            listener.showWidgetBox()
                            holder.getViewModel().getFunctionManager().getFunction(OLiveFunction::class.java, FunctionScene.LOCK)
                                ?.getOLivePhotoController()?.let { it.isOliveOpenToLive = true }
                        } else {
                            holder.applyWallpaperWithEffect(holder.cachedBitmap)
                            holder.getWallpaperPreviewView()?.visibility = View.INVISIBLE
                            holder.getViewModel().getFunctionManager().getFunction(OLiveFunction::class.java, FunctionScene.LOCK)
                                ?.getOLivePhotoController()?.let { it.isOliveCloseToStatic = true }
                        }
                        holder.updateDepthImageView((listener as BaseLockscreenTemplate).getImageView())
                        // The rebound direction depends on whether the wallpaper view is visible
                        // at this moment. The open action runs only after the rebound finishes.
                        val isReboundTop = holder.getWallpaperView().visibility == View.VISIBLE
                        holder.getRootView()?.runAfterRebound(isReboundTop) {
                            livePhotoOpenAction(holder, listener, open, state)
                        }
                    }
                }
                LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED -> {
                    val value = state.args.arg1 as? FunctionScene
                    if (value != null && value == FunctionScene.LOCK) {
                        holder.getViewModel().getThemeDataE3()?.inspirationTheme?.lockWallpaperStyle?.let {
                            holder.updateLockWallpaperViews(it)
                        }
                        listener.isActive = InspirationThemeUtils.isLockPlayableOpen(holder.getViewModel().getThemeDataE3())
                        holder.getOLiveFunction()?.updatePlayableMediaState(holder.getMediaType())
                    }
                }
                LivePhotoStatus.EVENT_LOCK_OLIVE_AI_INTERPOLATION_SYNC -> {
                    // A null or non-String arg1 is treated as empty, so interpolation is not
                    // reinitialised.
                    val res = (state.args.arg1.let { it as? String }?:"")
                    if (res.isNotEmpty()){
                        holder.getOLiveFunction()?.reinitAiInterpolation()
                    }
                }
            }
        }
    }
}
