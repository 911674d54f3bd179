package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.aiunit.sdk.imageTextGenerate.client.AIImageTextGenerateClient
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeClockViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeClockStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.PhotoFrameLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockViewHolder : WallpaperEditViewHolder<LockscreenView>() {

    companion object

    private lateinit var viewModel3: ViewModelAggregator
    private var isDepthLoading = false
    private var job: Job? = null
    private var capsuleJob: Job? = null
    private var cachedDepthUri: String? = null
    private var depthMapPath: String? = null
    private lateinit var copywriterController: AICopywriterController
    private var pageIndex2 = 0
    private lateinit var aiClient: AIImageTextGenerateClient
    private lateinit var callbackFunction: KFunction<Unit>
    private var depthEnable = false
    private var forceDepthUpdate: Boolean = false
    private var animationEnabled: Boolean = false
    private var depthEnabled3 = false
    private lateinit var resultHandler: (Any?, Any?) -> Unit
    private lateinit var applyObserver: Observer<*>

    private fun showAiCopywriterDialog(dialogType: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            // Any running capsule job is cancelled and the capsule reset before the dialog opens,
            // so it cannot keep updating behind it.
            capsuleJob?.cancel()
            capsuleJob = null
            progressCapsuleView?.reset()
            ViewVisibilityEvents.sendVisibilityEvent(getViewModel3(), true)
            val template = getTemplate()
            // Only these two templates expose their own bottom sheet. It is dismissed before the
            // copywriter dialog is shown.
            if (template is FashionLockscreenTemplate) {
                val dialog: COUIBottomSheetDialog? = template.getBottomSheetDialog()
                dialog?.dismiss()
            } else if (template is GraffitiLockscreenTemplate) {
                val dialog: COUIBottomSheetDialog? = template.getBottomSheetDialog()
                dialog?.dismiss()
            }
            val activity: AppCompatActivity? =
                getViewModel3().activity.takeIf { !it.isFinishing && !it.isDestroyed }
            if (activity != null) {
                copywriterController.showDialog(
                    activity,
                    dialogType,
                    DialogInterface.OnClickListener { _, _ ->
                        CoroutineScope(Dispatchers.Main).launch {
                            // Clicking the dialog sends false, pairing with the true sent before
                            // it opened.
                            ViewVisibilityEvents.sendVisibilityEvent(getViewModel3(), false)
                        }
                    }
                )
            }
        }
    }

    private fun onClockChanged(
        changeClockViewState: ChangeClockViewState,
        template: LockscreenView
    ) {
        LogUtils.d(tag, "ChangeClockObserver, state: ${changeClockViewState.state}, isMainScreen: ${viewModel3.isMainScreen}")
        when (changeClockViewState.state) {
            ChangeClockStatus.EVENT_CLOCK_CHANGE_OTHER -> {
                LogUtils.d("LockViewHolder", "EVENT_CLOCK_CHANGE_OTHER")
                if (template is BaseLockscreenTemplate) {
                    val clock = changeClockViewState.args.arg1 as? OplusKeyguardStyleClock
                    if (clock != null) {
                        // When arg1 is a clock, arg2 must be an Int, or this hard cast throws.
                        val styleId: Int = changeClockViewState.args.arg2 as Int
                        template.updateClockFromOther(clock, styleId)
                    }
                }
            }

            else -> {
            }
        }
    }

    private fun updateDepthViewEnable(value: Boolean) {
        val oldValue = depthEnable
        val depthBitmap: Bitmap? =
            viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap
        // Without a depth bitmap and with the depth helper off, a style whose media entity is
        // present but not playable media is left alone. A null entity falls through to the normal
        // checks.
        if (depthBitmap == null && !getEffectHelper().getDepthHelper().isDepthEnabled()) {
            val playableMediaDBEntity =
                viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
            if (playableMediaDBEntity != null && !playableMediaDBEntity.isPlayableMedia) {
                return
            }
        }
        LogUtils.d(tag, "update isDepthViewEnable $value, oldValue=$oldValue")
        // With no theme data, nothing is refreshed and depthEnable is not updated.
        val data: InspirationThemeData = viewModel3.themeDataE3 ?: return
        val lockWallpaperStyle: LockWallpaperStyle = data.inspirationTheme.lockWallpaperStyle
        // Depth is refreshed only when the value actually changes or forceDepthUpdate is set. In
        // playable mode, the media must also be playable. Otherwise depthEnable keeps its old
        // value, so the next call compares against that.
        if ((oldValue != value || forceDepthUpdate) &&
            (!getEffectHelper().isPlayableMode() || lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia)
        ) {
            depthEnable = value
            val playableMedia = lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia
            // A playing video needs its own depth media; otherwise the last checked style state counts too
            val isDepthSwitchOn = if (playableMedia && lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) {
                lockWallpaperStyle.isDepthRangeSwitchOn &&
                    lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.length > 0
            } else {
                lockWallpaperStyle.isDepthRangeSwitchOn ||
                    data.extThemeData.extLockWallpaperStyle.lastStyleDepthChecked
            }
            LogUtils.d(tag, "update isDepthSwitchOn $isDepthSwitchOn")
            refreshDepthView(isDepthSwitchOn, depthEnable)
        }
    }

    private fun onColorChanged(
        changeColorViewState: ChangeColorViewState,
        template: LockscreenView
    ) {
        LogUtils.d(tag, "ChangeColorObserver, state: ${changeColorViewState.state}, isMainScreen: ${viewModel3.isMainScreen}")
        when (changeColorViewState.state) {
            ChangeColorStatus.EVENT_CHANGE_PHOTO_FRAME_GRADIENT_COLOR -> {
                (template as PhotoFrameLockscreenTemplate).setFrameColor(
                    changeColorViewState.args.arg1 as? Int ?: 0,
                    changeColorViewState.args.arg2 as? Int ?: 0,
                    changeColorViewState.args.arg3 as? Float ?: 0f
                )
                // Only an explicit false skips the scene change. A missing or non-Boolean arg4
                // still sets scene 4.
                if (changeColorViewState.args.arg4 as? Boolean != false) {
                    setScene(4)
                }
            }

            else -> {
            }
        }
    }

    private fun changeDefaultWallpaper() {
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure, including FileProvider rejecting the file, is logged rather than thrown
            // out of the IO coroutine.
            runCatching {
                val defaultFile: File? = AbsWallpapersApp.getFilesDirPath()?.let { path ->
                    val file = File(path, "lock_default_image")
                    // The cached default image is regenerated when it is absent or zero bytes.
                    // Otherwise it is reused as is.
                    if (!file.exists() || file.length() == 0L) {
                        val builtInDrawable: Drawable? =
                            WallpaperGetter.getInstance(itemView.context).getBuiltInDrawable(2)
                        val bitmap = BitmapUtils2.drawableToBitmap(
                            builtInDrawable
                                ?: itemView.context.resources.getDrawable(R.drawable.live_paper_temporary, null)
                        )
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(file))
                    }
                    // Only a non-empty file counts as usable. A failed compress leaves defaultFile
                    // null, which is logged below.
                    file.takeIf { it.exists() && it.length() != 0L }
                }
                val result = defaultFile?.let { file ->
                    LogUtils.e("LockViewHolder", "wallpaper error and changeDefaultWallpaper")
                    val defaultArgs = ThemeViewStateArgs(
                        FileProvider.getUriForFile(
                            getViewModel3().activity,
                            "com.oplus.wallpapers.fileProvider",
                            file
                        ).toString()
                    )
                    // Changing the wallpaper goes through the view model on the main thread, not
                    // on the IO thread that built the file.
                    withContext(Dispatchers.Main) {
                        getViewModel3().changeWallpaper(defaultArgs)
                    }
                    // Yields a non-null result so that a null result means only that no usable
                    // default file existed.
                    Unit
                }
                if (result == null) {
                    LogUtils.e("LockViewHolder", "wallpaper error and changeDefaultWallpaper default file error")
                }
            }.onFailure {
                LogUtils.e("LockViewHolder", "wallpaper error and changeDefaultWallpaper error:" + it.message)
            }
        }
    }

    private fun onLiveChanging() {
        viewModel3.setLiveChanging(false)
        LogUtils.d(tag, "live changing ...")
    }

    private fun onDepthChanged(
        changeDepthViewState: ChangeDepthViewState,
        template: LockscreenView,
        view: View
    ) {
        var isLockLiveAndOpen = false
        LogUtils.d(tag, "ChangeDepthObserver, state: ${changeDepthViewState.state}, isMainScreen: ${viewModel3.isMainScreen}")
        // Assumes theme data is present; a null value throws here for every depth event.
        val lockWallpaperStyle = viewModel3.themeDataE3!!.inspirationTheme.lockWallpaperStyle
        when (changeDepthViewState.state) {
            ChangeDepthStatus.EVENT_AI_MATTING_PLUGIN_DOWNLOAD_SUCCESS -> {
                // Either a live lock wallpaper that is open or an open video live wallpaper takes
                // the video depth path. Otherwise the static bitmap is matted.
                val isLockLive: Boolean = LiveThemeDataUtil.isLockLive(getViewModel().themeDataE3)
                if (!isLockLive || !LiveThemeDataUtil.isLockLiveOpen(getViewModel().themeDataE3)) {
                    val context: Context = view.context
                    if (LiveThemeDataUtil.isVideoLiveOpen(context, getViewModel().themeDataE3)) {
                        isLockLiveAndOpen = true
                    }
                } else {
                    isLockLiveAndOpen = true
                }
                LogUtils.d(tag, "EVENT_AI_MATTING_PLUGIN_DOWNLOAD_SUCCESS, isLockLiveAndOpen=$isLockLiveAndOpen")
                if (isLockLiveAndOpen) {
                    // The depth switch is forced on before the video depth is handled.
                    lockWallpaperStyle.isDepthRangeSwitchOn = true
                    handleVideoDepth(lockWallpaperStyle)
                } else {
                    val wallpaperBitmap = getOriginBitmap() ?: return
                    // A recycled bitmap cannot be read, so matting is skipped.
                    if (wallpaperBitmap.isRecycled) {
                        LogUtils.d(tag, "wallpaperBitmap was recycled")
                        return
                    }
                    // Matting runs on the Default dispatcher to keep this CPU work off the main
                    // thread.
                    CoroutineScope(Dispatchers.Default).launch {
                        applyAiMatting(wallpaperBitmap, template.getWallpaperMatrix(), false, true)
                    }
                }
            }

            ChangeDepthStatus.EVENT_CHECK_DEPTH_VISIBLE -> {
                LogUtils.d("LockViewHolder", "EVENT_CHECK_DEPTH_VISIBLE")
                fadeInPager(10L, true)
            }

            // Live photo editing stays disabled while video matting runs.
            ChangeDepthStatus.EVENT_VIDEO_MATTING_START -> {
                val liveFunction: OLiveFunction? = getLivePhotoFunction()
                liveFunction?.setEditEnabled(false)
            }

            ChangeDepthStatus.EVENT_VIDEO_MATTING_END -> {
                val liveFunction: OLiveFunction? = getLivePhotoFunction()
                liveFunction?.let {
                    // Once matting ends, editing is re-enabled and the lock scene is refreshed.
                    it.setEditEnabled(true)
                    it.refreshScene(FunctionScene.LOCK)
                }
            }

            ChangeDepthStatus.EVENT_REFRESH_COVER_DEPTH -> {
                val depthArg = changeDepthViewState.args.arg1
                if (depthArg != null) {
                    // A non-null arg that is not a Bitmap still calls applyDepthBitmap, with null.
                    applyDepthBitmap(depthArg as? Bitmap)
                }
            }

            else -> {
            }
        }
    }
}
