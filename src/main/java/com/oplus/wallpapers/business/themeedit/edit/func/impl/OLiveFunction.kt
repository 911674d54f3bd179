package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoTransformUtil
import com.oplus.wallpapers.core.data.model.bean.OLivePhotoFileInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.Trace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.net.Uri
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.model.themes.extension.ExtPlayableMediaDBEntity
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.aiunit.toolkits.callback.SettingsCallback
import com.oplus.anim.EffectiveAnimationView
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.tblplayer.retriever.TBLMediaMetadataRetriever
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.olive.OLivePhotoController
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LockPreviewHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditInputUtils
import com.oplus.wallpapers.business.themeedit.toolkit.view.OliveTextureVideoView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoEditBridge
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.VideoFrameInterpolationController
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.model.bean.BuiltInMixVideoInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaInfo
import com.oplus.wallpapers.core.data.model.bean.VideoInfo
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.desktop.DefaultDesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import java.io.File
import java.io.InputStream

/**
 *  livephoto的播放、视图相关
 */
class OLiveFunction(wrapper: FunctionWrapper) : EventObserverFunction(wrapper) {
    /**
     * Sends a page change for scene to the shared view-model aggregate through
     * ThemeEditEventHelper; no state in this class is touched.
     */
    private fun dispatchPageChangeEvent(scene: FunctionScene) {
         ThemeEditEventHelper.dispatchPageChange(wrapper.viewModelAggr, scene)
    }

    /**
     * Sends a scene reset for scene to the shared aggregate; like the page-change helper it only
     * forwards the event.
     */
    private fun dispatchSceneResetEvent(scene: FunctionScene) {
         ThemeEditEventHelper.dispatchSceneReset(wrapper.viewModelAggr, scene)
    }

    /**
     * Does nothing when no controller exists yet or after release() has set the field to null.
     */
    private fun hideOliveView() {
        getOLivePhotoController()?.setOliveViewVisibility(false)
    }

    /**
     * Passes false to the controller's stopWhenPlay, the same value prepareBeforeApply uses
     * through the public stopWhenPlay(false); it is a no-op while no controller exists.
     */
    private fun stopOlivePlay() {
        getOLivePhotoController()?.stopWhenPlay(false)
    }

    /**
     * Only logs the video parameters of path through MediaVideoUtil; nothing is written to the
     * theme data.
     */
    private suspend fun saveMediaTask(path: String) {
        MediaVideoUtil.logVideoParams(wrapper.context, path)
    }

    /**
     * Invokes callback at once on the caller's thread and returns its Unit result.
     */
    private fun runCallbackTask(callback: () -> Unit) = callback()

    /**
     * Converts the file at saveAE into a video at saveVideo with no cover bitmap and the current
     * time as start time. The callback gets the output path when the result code is 0 and an empty
     * string for any other code, so an empty string is the failure signal, which is what
     * OnVideoSavedCallback tests.
     */
    private fun transformVideoTask(
        context: Context,
        info: OLivePhotoFileInfo,
        saveAE: String,
        saveVideo: String,
        callback: (String) -> Unit
    ) {
        LivePhotoTransformUtil.transformVideo(
            context = context,
            fileInfo = info,
            inputFilePath = saveAE,
            outputFilePath = saveVideo,
            startTime = System.currentTimeMillis(),
            bitmap = null,
            onResult = { outputVideoPath, resultCode, _, _ ->
                LogUtils.debug(logTag, "LivePhotoTransformUtil transformVideo resultCode $resultCode")
                // 0 means the transform succeeded
                if (resultCode == 0) {
                    callback(outputVideoPath)
                } else {
                    callback("")
                }
            }
        )
    }

    /**
     * Listener that, once the player is prepared, loads the controller's still image for type,
     * passes it to onImageLoaded and then re-applies the play state on the main thread; playState
     * is handed on as the isLivePhoto argument and isMixWallpaper is always false here.
     */
    inner class PlaybackListenerImpl(
        private val type: PlayableMediaType,
        private val onImageLoaded: suspend (Bitmap?) -> Unit,
        private val playState: Boolean,
        private val onFirstFrame: () -> Unit,
    ) : OLivePhotoListener {
        override fun onPrepared() {
            // The coroutine uses a new scope tied to no lifecycle; if the controller has been
            // released by the time it runs, getOLivePhotoController() yields null and
            // onImageLoaded receives null. onImageLoaded runs on the IO thread because it is
            // called before the switch to Main.
            CoroutineScope(Dispatchers.IO).launch {
                val mediaBitmap = getOLivePhotoController()?.getLivePhotoImg(type)
                onImageLoaded(mediaBitmap)
                withContext(Dispatchers.Main) {
                    // View and player calls in applyLivePhotoPlayState must run on the main
                    // thread, hence the withContext switch after the IO work.
                    applyLivePhotoPlayState(false, playState)
                }
            }
        }

        override fun onRenderedFirstFrame() {
            // Wraps onFirstFrame in a trace section named after logTag; begin and end are called
            // on the same thread around a synchronous call so the section pairs up.
            Trace.traceBegin(1L, "$logTag#onRenderedFirstFrame")
            onFirstFrame()
            Trace.traceEnd(1L)
        }

    }

    /**
     * Result handler for a video save: an empty output means the save failed, so the Olive switch
     * for the current scene is turned off in the aggregate and the method returns; any other
     * output goes on to the AI interpolation checks in initAiInterpolation.
     */
    inner class OnVideoSavedCallback : (String) -> Unit {
        override fun invoke(output: String) {
            if (output.isEmpty()) {
                wrapper.viewModelAggr.updateOliveSwitch(
                    wrapper.scene,
                    false
                )
                setOriginVideoUri(false, false)
                LogUtils.error(
                    logTag,
                    "createOliveViewModelIfNeed savePlayableMediaVideo error return"
                )
                return
            }
            initAiInterpolation()
        }
    }

    /**
     * Saves uri as the temporary playable media of scene and updates the ext entity. The old temp
     * image uri is kept and then blanked; the media is copied through resourceSaver and, only when
     * that returns a non-empty path, the previous temp media is deleted through the content
     * resolver and the new file-provider uri stored. The lock branch also builds a temp cover, and
     * both branches re-run the EIS crop for inspiration live photos, handing it the old image uri
     * to delete.
     */
    private suspend fun saveTempPlayableMedia(scene: FunctionScene, uri: String) {
        var lastLiveMediaUri: String?
        var lastLiveCoverUri: String?
        val lastLiveMedia: ExtPlayableMediaDBEntity?

        if (scene == FunctionScene.LOCK) {
            // Captured before being blanked on the next line so applyEisCropFactor can delete the
            // old image file later.
            lastLiveMediaUri =
                wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri
            wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri =
                ""
            val lastLiveStyle =
                wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle
            // An empty return from saveLockLivePhoto means the copy failed; everything inside the
            // check below is then skipped and the old temp media stays in place.
            val newMediaUri =
                wrapper.viewModelAggr.resourceSaver.saveLockLivePhoto(uri)
            val inspirationWallpaperPlayableMediaDBEntity =
                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
            lastLiveMedia = lastLiveStyle?.extPlayableMediaDBEntity
            if (newMediaUri.isNotEmpty()) {
                // ifEmpty { null } turns a stored empty string into null, so an empty uri is never
                // parsed and passed to delete.
                lastLiveMedia?.tempPlayableMediaUri?.let {
                    it.ifEmpty { null }?.let { lastMedia ->
                        wrapper.context.contentResolver.delete(Uri.parse(lastMedia), null)
                    }
                }
                val newMediaUriSaved =
                    wrapper.viewModelAggr.resourceSaver.toFileProviderUri(newMediaUri)
                lastLiveMedia?.tempPlayableMediaUri = newMediaUriSaved.toString()

                // A cover is generated only when the new temp media uri is non-empty and the scene
                // has no valid built-in mix wallpaper path.
                lastLiveMedia?.let { entity ->
                    val hasValidWallpaperPath = InspirationThemeUtils.hasValidWallpaperPath(
                        fileUri = InspirationThemeUtils.getOnlineWallpaperId(
                            wrapper.viewModelAggr, wrapper.scene
                        ),
                        originUri = InspirationThemeUtils.getMixImagePath(
                            wrapper.viewModelAggr, wrapper.scene
                        )
                    )
                    // 为新的临时媒体生成预览封面
                    if (entity.tempPlayableMediaUri.isNotEmpty() && !hasValidWallpaperPath) {
                        val lastCoverFile = entity.tempPlayableMediaUri
                        // With no inspiration entity, or one that is a live photo, the cover is
                        // exported straight from the media path; otherwise one video frame is
                        // decoded and exported as png.
                        if (inspirationWallpaperPlayableMediaDBEntity == null || inspirationWallpaperPlayableMediaDBEntity.isLivePhoto) {
                            val provider = wrapper.viewModelAggr.resourceSaver
                            val originalUriFile = provider.exportLockLivePhotoCoverFromPath(lastCoverFile)
                            lastLiveCoverUri =
                                wrapper.viewModelAggr.resourceSaver.toFileProviderUri(originalUriFile).toString()
                        } else {
                            val newCoverBitmap =
                                MediaVideoUtil.getFrameBitmap(
                                    context = wrapper.context,
                                    data = lastCoverFile
                                )
                            // When no frame could be decoded the cover path is the empty string,
                            // and the file-provider uri built from it is still stored as
                            // tempCoverImgUri.
                            val newCover =
                                newCoverBitmap?.let { wrapper.viewModelAggr.resourceSaver.exportLockLivePhotoCover(it, "png") } ?: ""
                            lastLiveCoverUri =
                                wrapper.viewModelAggr.resourceSaver.toFileProviderUri(newCover).toString()
                        }
                        entity.tempCoverImgUri = lastLiveCoverUri
                    }
                }
                // The EIS crop and cover export run only when the inspiration entity is a live
                // photo; plain videos keep the blanked image uri.
                if (inspirationWallpaperPlayableMediaDBEntity?.isLivePhoto == true) {
                    applyEisCropFactor(newMediaUri, lastLiveMediaUri)
                }
                LogUtils.log(
                    logTag,
                    "saveTempPlayableMedia " + lastLiveMedia?.tempPlayableMediaUri + ", cover = " + lastLiveMedia?.tempCoverImgUri
                )
            }
        } else {
            // Desktop branch: same steps as the lock branch on the home ext data, without the
            // cover generation.
            lastLiveMediaUri =
                wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri
            wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri =
                ""
            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
            val lastLiveStyle =
                wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData
            val newMediaUri =
                wrapper.viewModelAggr.resourceSaver.saveDesktopLivePhoto(uri)
            val inspirationWallpaperPlayableMediaDBEntity =
                wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
            lastLiveMedia = lastLiveStyle?.extPlayableMediaDBEntity
            if (newMediaUri.isNotEmpty()) {
                lastLiveMedia?.let { entity ->
                    entity.tempPlayableMediaUri?.let {
                        it.ifEmpty { null }?.let { lastMedia ->
                            wrapper.context.contentResolver.delete(Uri.parse(lastMedia), null)
                        }
                    }
                }
                val newMediaUriSaved =
                    wrapper.viewModelAggr.resourceSaver.toFileProviderUri(newMediaUri)
                lastLiveMedia?.let { entity ->
                    entity.tempPlayableMediaUri = newMediaUriSaved.toString()
                }
                LogUtils.log(
                    logTag,
                    "saveTempPlayableMedia " + lastLiveMedia?.tempPlayableMediaUri
                )

                if (inspirationWallpaperPlayableMediaDBEntity?.isLivePhoto == true) {
                    applyEisCropFactor(newMediaUri, lastLiveMediaUri)
                }
            }
        }
    }

    /**
     * Sends the interpolation output path to this scene's own aggregate.
     */
    private suspend fun syncLockAiInterpolation(aiInterpolationPackage: String) {
        ThemeEditEventHelper.dispatchOutputVideoPath(
            wrapper.viewModelAggr,
            aiInterpolationPackage
        )
    }

    private suspend fun syncLockSecAiInterpolation(aiInterpolationPackage: String) {
        /**
         * 副界面预览, 这里做同步
         */
        LogUtils.log(logTag, "setAiInterpolation lock sec sendDeskOliveAiInterpolationSync")
        // getViewModelAggr returns the paired aggregate for this one; when there is none, nothing
        // is dispatched.
        val secAggr = ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)
        secAggr?.let {
            ThemeEditEventHelper.dispatchOutputVideoPath(it, aiInterpolationPackage)
        }
    }

    /**
     * Sends it as a play-media uri to the paired aggregate; no event is sent when no paired
     * aggregate is registered.
     */
    private suspend fun notifyAiInterpolation(it: String) {
        var secAggr = ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)
        secAggr?.let { aggr ->
            ThemeEditEventHelper.dispatchPlayMediaUri(aggr, it)
        }
    }

    /**
     * Desktop counterpart of the lock secondary sync: the output path goes to the paired aggregate
     * only, never to this one.
     */
    private suspend fun syncDeskAiInterpolation(aiInterpolationPackage: String) {
        LogUtils.log(logTag, "setAiInterpolation desk sendDeskOliveAiInterpolationSync")
        val secAggr = ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)
        secAggr?.let {
            ThemeEditEventHelper.dispatchOutputVideoPath(it, aiInterpolationPackage)
        }
    }

    /**
     * Callbacks passed to createOliveViewModelIfNeed; changeLivePhotoWallpaper maps onPrepared to
     * its onApply argument and onRenderedFirstFrame to its onRendered argument.
     */
    interface OLivePhotoListener {
        fun onRenderedFirstFrame()

        fun onPrepared()
    }

    /**
     * Carries the aggregate instance hash and the scene so log lines from lock and desktop
     * instances, and from several aggregates, can be told apart.
     */
    internal val logTag = "${wrapper.viewModelAggr.instanceHash}-OLiveFunction-${wrapper.scene}"

    /**
     * Last AI permission dialog; showAiPermissionDialog returns early while it is still showing,
     * so taps cannot stack a second dialog.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Live photo info from the last live photo passed to createOliveViewModelIfNeed; both reinit
     * methods return early while it is null.
     */
    private var oLivePhotoFileInfo: OLivePhotoFileInfo? = null

    /**
     * Replaced on each createOliveViewModelIfNeed call after the previous one is released; null
     * before the first creation and after release(), and the delegating public methods are no-ops
     * while it is null.
     */
    private var oLivePhotoController: OLivePhotoController? = null // 视频渲染

    fun getOLivePhotoController(): OLivePhotoController? = oLivePhotoController

    /**
     * Delay in ms before setOliveLoadFinish replays the icon animation; the dialog's negative
     * button sets it back to 100.
     */
    private var delayMillis = 100L

    /**
     * Folder under filesDir whose uris prepareMediaInfo records as online wallpaper ids instead of
     * parsing them as live photos.
     */
    private val aiWallpaperDir = "aiWallpaper_photo"

    /**
     * The view is hidden before the player is released so no stale frame stays on screen, and the
     * field is cleared so later delegate calls do nothing.
     */
    override fun release() {
        super.release()
        oLivePhotoController?.setOliveViewVisibility(false)
        oLivePhotoController?.release()
        oLivePhotoController = null
    }

    /**
     *  loadingIcon 和 liveIcon 的animate
     */
    private fun showLoadingIcon(isShowLoading: Boolean, liveIconView: EffectiveAnimationView? = null) {
        // Runs on the main thread because it changes a view. Loading plays the loading animation
        // with infinite repeat; otherwise the live icon animation plays with repeat count 0. The
        // composition cache is turned off so each call loads the named animation again, and a new
        // WallpaperAnimationListener is added on each call with the loading flag, the icon and
        // this function.
        CoroutineScope(Dispatchers.Main).launch {
            // For lock and default desktop templates the template's own icon wins and the
            // liveIconView argument is ignored; it is used only for other templates.
            val iconView = when (wrapper.template) {
                is BaseLockscreenTemplate -> (wrapper.template as BaseLockscreenTemplate).getDepthView() as EffectiveAnimationView
                is DefaultDesktopTemplate -> (wrapper.template as DefaultDesktopTemplate).getBottomView() as EffectiveAnimationView
                else -> liveIconView
            }
            val animationName = if (isShowLoading) {
                iconView?.repeatCount = android.animation.ValueAnimator.INFINITE
                wrapper.context.getString(R.string.live_icon_loading)
            } else {
                iconView?.repeatCount = 0
                wrapper.context.getString(R.string.live_icon)
            }
            iconView?.setCacheComposition(false)
            iconView?.setAnimation(animationName)
            if (iconView != null) {
                iconView.addAnimatorListener(
                    WallpaperAnimationListener(
                        isShowLoading,
                        iconView,
                        this@OLiveFunction,
                        iconView
                    )
                )
            }
        }
    }

    /**
     * Delegate to the controller; ignored while no controller exists.
     */
    fun setPlaySizeInfo(sizeInfo: OlivePlaySizeInfo) {
        oLivePhotoController?.setPlaySizeInfo(sizeInfo)
    }

    fun setVideoPreparedState(isVideoPrepared: Boolean) {
        oLivePhotoController?.setVideoPreparedState(isVideoPrepared)
    }

    /**
     * isLoading() reads this flag back; it is lost when the controller is replaced.
     */
    fun setLoadingState(load: Boolean) {
        oLivePhotoController?.loadingState = load
    }

    /**
     * Records the parsed media type: the lock scene writes the lock type and, when the home screen
     * follows the lock screen, the home type too; any other scene writes only the home type.
     */
    private fun updatePlayableMediaType(
        mediaType: PlayableMediaType,
        scene: FunctionScene,
        isFollowLockScreen: Boolean
    ) {
        if (scene == FunctionScene.LOCK) {
            LiveThemeDataUtil.setLockPlayableMediaType(wrapper.viewModelAggr.themeData, mediaType)
            if (isFollowLockScreen) {
                LiveThemeDataUtil.setHomePlayableMediaType(wrapper.viewModelAggr.themeData, mediaType)
            }
        } else {
            LiveThemeDataUtil.setHomePlayableMediaType(wrapper.viewModelAggr.themeData, mediaType)
        }
    }

    /**
     * The message depends on device support: on an unsupported device the play-not-supported text
     * is shown, otherwise the theme-not-supported text. The tooltip is raised above view by the
     * icon's bottom padding (passed negated), and its dismissal runs onTooltipDismiss.
     */
    private fun onTooltipShow(context: Context, view: View) {
        val content = if (!LiveThemeDataUtil.isDeviceSupportedForTheme(wrapper.context, wrapper.viewModelAggr.themeData)) {
            context.getString(R.string.live_photo_wallpaper_play_not_support_notification)
        } else {
            context.getString(R.string.live_photo_wallpaper_theme_not_support_notification)
        }
        val offsetY = DisplayUtils.getDimensionPixelSize(context, R.dimen.wallpaper_live_icon_padding_bottom)
        val tipsConfig = com.garberex.appcompat.tooltips.c.b()
            .k(context.getString(R.string.livephoto_try_disable_title))
            .h(R.drawable.icon_livephoto_off)
            .i(content)
            .j(context.getString(R.string.know_confirm))
            .g()
        val toolTips = com.garberex.appcompat.tooltips.d(context, tipsConfig)
        toolTips.T(true)
        toolTips.Y(view, 128, true, 0, -offsetY)
        toolTips.setOnDismissListener { onTooltipDismiss() }
    }

    /**
     * Restores input and the live photo flags with no delay, instead of waiting for the delayed
     * restore that onIconClick schedules after showing the tooltip.
     */
    private fun onTooltipDismiss() {
        ThemeEditInputUtils.setInputEnabledDelayed(wrapper.viewModelAggr.hintHost(), true, 0L)
        LivePhotoEditBridge.applyLivePhotoFlags(
            wrapper.viewModelAggr.hintHost(),
            true,
            wrapper.viewModelAggr.isLargeScreenMode(),
            0L
        )
    }

    /**
     * Opens the AI privacy guide. In onSwitch, status 1 goes on to the permission dialog when use
     * of AI is not yet allowed, or straight to setAiInterpolation when it is; any other status
     * ends the loading state through setOliveLoadFinish. onError and onUI only log.
     */
    private fun startAiPrivacyGuide() {
        AISettings.startPrivacyGuide(
            wrapper.context, object : SettingsCallback {
                override fun onError(status: Int) {
                    LogUtils.e(logTag, "ai plugin download error $status")
                }

                override fun onSwitch(status: Int) {
                    if (status == 1) {
                        if (!StatementUtils.run { wrapper.context.isLivePhotoUseAiPermission() }) {
                            showAiPermissionDialog(wrapper.context)
                        } else {
                            setAiInterpolation()
                        }
                    } else {
                        setOliveLoadFinish()
                    }

                    LogUtils.d(
                        logTag,
                        "ai plugin onSwitch status $status , ${
                            StatementUtils.run { wrapper.context.isLivePhotoUseAiPermission() }
                        }"
                    )
                }

                override fun onUI(status: Int) {
                    LogUtils.d(logTag, "ai plugin onUI status $status")
                }
            }, true
        )
    }

    /**
     * Used as the depth flag for live photo parsing. Returns true whenever isUseDepth is false.
     * With depth, only currentValue 5, 0 or 6 can give true, and then editType 0 gives true, 1
     * only for DESKTOP, 2 only for LOCK, anything else false. Example: isUseDepth true,
     * currentValue 0, editType 2, scene DESKTOP gives false.
     */
    private fun shouldShowToast(
        scene: FunctionScene,
        isUseDepth: Boolean
    ): Boolean {
        var isNeedToast = true
        if (isUseDepth) {
            if (wrapper.viewModelAggr.currentValue == 5 ||
                wrapper.viewModelAggr.currentValue == 0 ||
                wrapper.viewModelAggr.currentValue == 6
            ) {
                isNeedToast = when (wrapper.viewModelAggr.editType) {
                    0 -> true
                    1 -> scene == FunctionScene.DESKTOP
                    2 -> scene == FunctionScene.LOCK
                    else -> false
                }
            } else {
                isNeedToast = false
            }
        }
        LogUtils.d(logTag, "isNeedToast:$isNeedToast fromType:${wrapper.viewModelAggr.currentValue} editMode:${wrapper.viewModelAggr.editType} scene:$scene")
        return isNeedToast
    }

    /**
     * Builds the player for the current template and starts the media. Returns false for a
     * template that is neither lockscreen nor desktop, when playback is off for the current scene
     * (the Olive view is hidden) or when uri is empty; otherwise true, also when another screen is
     * already running AI insertion. The branch is chosen by the runtime type of playableMediaInfo:
     * live photo, plain video or built-in mix; any other type gets a new controller with no source
     * and still returns true.
     */
    private suspend fun createOliveViewModelIfNeed(
        uri: String,
        matrix: Matrix?,
        isOpen: Boolean,
        isUseDepth: Boolean,
        playableMediaInfo: PlayableMediaInfo?,
        img: String?,
        onPrepareListener: OLivePhotoListener?
    ): Boolean {
        LogUtils.d(
            logTag,
            "createOliveViewModelIfNeed: uri:$uri, isUseDepth=$isUseDepth, matrix:$matrix playableMediaInfo:$playableMediaInfo"
        )
        val olivePhoto = when (wrapper.template) {
            is LockscreenView -> {
                // On the lockscreen the template stops taking touches and is made visible only
                // when the enlarged static wallpaper flag is on.
                wrapper.template.setInteractive(false)
                wrapper.template.setVisible(
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn == true
                )
                (wrapper.template as LockscreenView).getWallpaperPreviewView() as OliveView
            }
            is DesktopTemplate -> {
                (wrapper.template as DesktopTemplate).getIconView() as OliveView
            }
            else -> return false
        }
        // The scalable wallpaper view the player draws against: the wallpaper view on lock, the
        // preview view on desktop.
        val depthView = when (wrapper.template) {
            is LockscreenView -> {
                (wrapper.template as LockscreenView).getWallpaperView() as ScalableView
            }
            is DesktopTemplate -> {
                (wrapper.template as DesktopTemplate).getPreviewView() as ScalableView
            }
            else -> return false
        }
        // The video depth layer exists only on the lockscreen; desktop templates, or a layer of
        // another type, give null and the controller works without it.
        val videoDepthView = when (val view = (wrapper.template as? LockscreenView)?.getLayerViewById(R.id.layer_Video_depth)) {
            is VideoDepthTextureView -> {
                view
            }
            else -> null
        }
        videoDepthView?.wrapper = wrapper
        // Playback off for the current scene: the Olive view is hidden and no controller is built,
        // so an older controller stays as it was.
        if (!(
            (
                wrapper.scene == FunctionScene.LOCK && LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.LOCK)
                ) || (
                wrapper.scene == FunctionScene.DESKTOP && LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.DESKTOP)
                )
            )
        ) {
            olivePhoto.visibility = View.GONE
            return false
        }
        val isOLivePhoto = playableMediaInfo is OLivePhotoFileInfo
        LogUtils.i(logTag, "createOliveViewModelIfNeed is OLivePhoto , playableMediaInfo is OLivePhotoFileInfo : $isOLivePhoto")
        olivePhoto.clipChildren = false
        olivePhoto.clipToPadding = false
        // The clipping changes above are already applied when an empty uri returns here.
        if (uri.isEmpty()) {
            LogUtils.i(logTag, "uri is null,return")
            return false
        }
        if (oLivePhotoController != null) {
            // withContext waits until the old player has been released on the main thread before a
            // new one is built.
            withContext(Dispatchers.Main) { oLivePhotoController?.release() } // 释放上一次的播放器
            CoroutineScope(Dispatchers.Main).launch {
                oLivePhotoController?.setOliveViewVisibility(false)
            }
            LogUtils.i(logTag, "create OliveViewModel")
        }
        CoroutineScope(Dispatchers.Main).launch {
            oLivePhotoController?.setOliveViewVisibility(true)
        }
        // The new controller takes the wallpaper view, the Olive view, the optional depth layer,
        // the depth flag and the wrapper.
        oLivePhotoController = OLivePhotoController(depthView, olivePhoto, videoDepthView, isUseDepth, wrapper) // 创建播放器
        //矩阵的旋转裁剪以及跟目标界面的适配
        val listOfImage = ThemeEditUtil.getDisplayCardInfo(wrapper.context, wrapper.viewModelAggr)
        // The stored matrix is adapted to the display card (first element converted to Int), the
        // screen density and the main-screen and desktop flags; with no matrix the result is null.
        // Only the video and mix branches below pass it on.
        val wallpaperDisplayMatrix = if (matrix != null) {
            MatrixUtil.applyStoredMatrix(
                matrix,
                Triple(listOfImage.first.toInt(), listOfImage.second, listOfImage.third),
                wrapper.context.resources.displayMetrics.densityDpi,
                wrapper.viewModelAggr.isMainScreen(),
                wrapper.scene == FunctionScene.DESKTOP
            )
        } else {
            LogUtils.d(logTag, "params matrix null $matrix")
            null
        }
        if (playableMediaInfo is OLivePhotoFileInfo) {
            val data = wrapper.viewModelAggr.themeData
            val lockStyle = data?.inspirationTheme?.lockWallpaperStyle
            val deskStyle = data?.inspirationTheme?.homeWallpaperStyle
            // Lock scene with depth: the stored playable media uri becomes the source when
            // present, and when it is null no source is set; every other case uses uri.
            if (isUseDepth && wrapper.scene == FunctionScene.LOCK) {
                lockStyle?.playableMediaDBEntity?.playableMediaUri?.let {
                    oLivePhotoController?.setSourceUri(it)
                }
            } else {
                oLivePhotoController?.setSourceUri(uri)
            }
            // Kept for the reinit methods; onPrepared fires here for live photos before any video
            // has been set.
            oLivePhotoFileInfo = playableMediaInfo
            onPrepareListener?.onPrepared()
            if (wrapper.scene == FunctionScene.LOCK) {
                LockPreviewHelper.onLivePhotoPrepared()
            }
            // Chooses the video to play and marks the scene's video load as finished. Lock with
            // depth prefers videoDepthMediaUri and falls back to playableMediaVideoUri; the elvis
            // fallback only reacts to null, so an empty depth uri is returned as it is and leads
            // to the no-video branch below.
            val videoDepthMediaUri = when (wrapper.template) {
                is LockscreenView -> {
                    val extLockWallpaperStyleData =
                        wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle
                    extLockWallpaperStyleData?.isLivePhotoVideoLoadFinish = true
                    if (isUseDepth) {
                        lockStyle?.playableMediaDBEntity?.videoDepthMediaUri ?: lockStyle?.playableMediaDBEntity?.playableMediaVideoUri
                        ?: ""
                    } else {
                        lockStyle?.playableMediaDBEntity?.playableMediaVideoUri ?: ""
                    }
                }

                is DesktopTemplate -> {
                    val extLockWallpaperStyleData =
                        wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData
                    extLockWallpaperStyleData?.isLivePhotoVideoLoadFinish = true
                    deskStyle?.playableMediaDBEntity?.playableMediaVideoUri ?: ""
                }

                else -> ""
            }
            // Cleared before a new source so the controller does not report the previous video as
            // ready.
            setVideoPreparedState(false)
            if (videoDepthMediaUri.isNotEmpty()) {
                LogUtils.i(
                    logTag,
                    "createOliveViewModelIfNeed outputFilePath.isNotEmpty setDataSource: ${wrapper.scene}"
                )
                // When the desktop follows the lock wallpaper, an interpolation request is started
                // for the desktop scene with the current time as its id, before the existing video
                // is loaded.
                if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(wrapper.viewModelAggr.themeData) && wrapper.scene == FunctionScene.DESKTOP) {
                    val requestId = System.currentTimeMillis().toString()
                    VideoFrameInterpolationController(AbsWallpapersApp.appScope).startRequest(requestId, wrapper.scene)
                    LogUtils.i(
                        logTag,
                        "need initClient scene: ${wrapper.scene} outputFilePath: $videoDepthMediaUri"
                    )
                }
                // An existing video is played as it is, with no display matrix, no listener, and
                // isOpen false.
                setOliveDataSource(
                    uri,
                    videoDepthMediaUri,
                    null,
                    false,
                    isUseDepth,
                    null,
                    null
                )
            } else {
                // No video yet: the loading icon starts. If isVideoReady reports an insertion
                // already marked running, this returns true and the icon keeps spinning until
                // setOliveLoadFinish runs elsewhere.
                showLoadingIcon(true)
                if (isVideoReady()) return true
                LogUtils.i(
                    logTag,
                    "createOliveViewModelIfNeed outputFilePath: $videoDepthMediaUri, sence: ${wrapper.scene}"
                )
                // With an empty path, prepareVideoUri picks and stores a new destination path,
                // then initAiInterpolation runs on the main thread; the lambda ignores the path it
                // is given.
                prepareVideoUri(wrapper.context, videoDepthMediaUri, playableMediaInfo, uri) {
                    initAiInterpolation()
                }
            }
        } else if (playableMediaInfo is VideoInfo) {
            // Plain video: uri is the source, and the mix check decides whether onPrepared fires
            // at once and whether the data source is flagged as a built-in mix.
            oLivePhotoController?.setSourceUri(uri)
            val isBuiltInMixVideo = InspirationThemeUtils.hasValidWallpaperPath(
                InspirationThemeUtils.getOnlineWallpaperId(wrapper.viewModelAggr, wrapper.scene),
                InspirationThemeUtils.getMixImagePath(wrapper.viewModelAggr, wrapper.scene)
            )
            if (isBuiltInMixVideo) {
                onPrepareListener?.onPrepared()
            }
            setOliveDataSource(
                uri,
                "",
                wallpaperDisplayMatrix,
                isOpen,
                isUseDepth,
                olivePhoto,
                depthView,
                onPrepareListener,
                isBuiltInMixVideo
            )
        } else if (playableMediaInfo is BuiltInMixVideoInfo) {
            // Built-in mix: the asset uri comes from img (the component name passed by
            // changeLivePhotoWallpaper) and large-screen mode; when it is null, uri is used.
            // onPrepared always fires here.
            val assetUrl =
                InspirationThemeUtils.getBuiltInMixFileUri(
                    wrapper.context,
                    img,
                    false,
                    wrapper.viewModelAggr.isLargeScreenMode()
                )
            oLivePhotoController?.setSourceUri(assetUrl ?: uri)
            onPrepareListener?.onPrepared()
            setOliveDataSource(
                uri,
                "",
                wallpaperDisplayMatrix,
                isOpen,
                isUseDepth,
                olivePhoto,
                depthView,
                onPrepareListener,
                true
            )
        }
        return true
    }

    /**
     * Returns true when this scene must not start its own AI insertion because one is already
     * marked running. Calling it can also mark flags: on lock, when both aggregates follow the
     * other screen and this one is not inserting, the paired lock flag is set; on desktop,
     * following the lock wallpaper or any lock insertion marks the own home flag and returns true,
     * and otherwise when either home follows the other screen, an own home insertion returns true
     * or the paired home flag is set. setOliveLoadFinish clears these flags.
     */
    private fun isVideoReady(): Boolean {
        val themeData = wrapper.viewModelAggr.themeData
        val targetViewModelAggr = ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)?.themeData
        if (wrapper.scene == FunctionScene.LOCK) {
            if (themeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true &&
                targetViewModelAggr?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            ) {
                // themeData is known to be non-null here because the check above compared the
                // chain with true.
                if (themeData.extThemeData.extLockWallpaperStyle.isLockLivePhotoAiInserting) {
                    LogUtils.i(logTag, "syncAiInsertData lock return")
                    return true
                }
                targetViewModelAggr.extThemeData.extLockWallpaperStyle.isLockLivePhotoAiInserting = true
            }
        } else {
            LogUtils.i(logTag, "syncAiInsertData isLivePhotoFollowLockScreen ${LiveThemeDataUtil.isHomeFollowingLockWallpaper(themeData)}")
            if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(themeData) ||
                themeData?.extThemeData?.extLockWallpaperStyle?.isLockLivePhotoAiInserting == true ||
                targetViewModelAggr?.extThemeData?.extLockWallpaperStyle?.isLockLivePhotoAiInserting == true
            ) {
                themeData?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting = true
                LogUtils.i(logTag, "syncAiInsertData isLivePhotoFollowLockScreen desk return")
                return true
            }
            LogUtils.i(
                logTag,
                "syncAiInsertData ${themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen} , ${
                    targetViewModelAggr?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                }"
            )
            if (themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true ||
                targetViewModelAggr?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
            ) {
                if (themeData?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting == true) {
                    LogUtils.i(logTag, "syncAiInsertData isHomeLivePhotoAiInserting desk return")
                    return true
                }
                targetViewModelAggr?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting = true
            }
        }
        return false
    }

    /**
     * Copies calculateUri into the scene's fixed live photo image path and, only when the copy
     * succeeds, records that path as tempPlayableMediaImageUri. removeMarkUri, when non-empty, is
     * deleted first, whether or not the copy then succeeds.
     */
    private fun setTempImageUri(
        calculateUri: String,
        removeMarkUri: String?
    ) {
        val extLockWallpaperStyle: ExtPlayableMediaDBEntity?
        val tempLivePhotoMediaImagePath: String
        if (wrapper.scene == FunctionScene.LOCK) {
            tempLivePhotoMediaImagePath = wrapper.viewModelAggr.resourceSaver.getLivePhotoLockPath()
            removeMarkUri?.takeIf { it.length > 0 }?.let {
                LivePhotoUtil.deleteUri(
                    it,
                    wrapper.context
                )
            }
            if (MediaVideoUtil.copyToFile(
                    calculateUri,
                    wrapper.context,
                    tempLivePhotoMediaImagePath
                )
            ) {
                extLockWallpaperStyle =
                        wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity
                extLockWallpaperStyle?.tempPlayableMediaImageUri = tempLivePhotoMediaImagePath
            }
        } else {
            tempLivePhotoMediaImagePath = wrapper.viewModelAggr.resourceSaver.getLivePhotoDesktopPath()
            removeMarkUri?.takeIf { it.length > 0 }?.let {
                LivePhotoUtil.deleteUri(
                    it,
                    wrapper.context
                )
            }
            if (MediaVideoUtil.copyToFile(
                    calculateUri,
                    wrapper.context,
                    tempLivePhotoMediaImagePath
                )
            ) {
                extLockWallpaperStyle =
                    wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity
                extLockWallpaperStyle?.tempPlayableMediaImageUri = tempLivePhotoMediaImagePath
            }
        }
    }

    /**
     * Parses uri into media info and its type. Uris under the AI wallpaper folder or the legacy
     * product folder are first stored as online ids. When the home screen follows the lock and
     * lock media has a width, follow info is built from the lock state; otherwise the uri is
     * parsed as a live photo when the scene has no online id and is not a mix wallpaper, then as a
     * mix or plain video if that gives nothing. With depth video the width is halved, e.g. 2160
     * becomes 1080.
     */
    private suspend fun prepareMediaInfo(
        uri: String,
        scene: FunctionScene,
        isAmbientImageUriValid: Boolean,
        componentName: String,
        isFollowLockScreen: Boolean,
        curWallpaperType: Int?,
        hasVideoDepth: Boolean
    ): Pair<PlayableMediaInfo?, PlayableMediaType> {
        var videoInfo: PlayableMediaInfo? = null

        // A stored lock width above zero is taken as a sign that lock media has already been
        // parsed; it decides both the follow path and whether the home online id is also set.
        val hasLockMediaWidth =
            (wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.playableMediaWidth ?: 0) > 0
        val config = wrapper.context.filesDir.toString() + File.separator
        val legacyPath = File(
            "/my_product/decouping_wallpaper" + File.separator + "common/wallpaper_group/ai_camera_movement/dataSource/"
        ).toString()
        // Example: "<filesDir>/aiWallpaper_photo/a.jpg" matches, so for LOCK it becomes
        // lockWallpaperOnlineId; the non-empty id then skips live photo parsing below and the uri
        // is parsed as a video.
        if (uri.contains(config + aiWallpaperDir + File.separator) || uri.contains(legacyPath)) {
            when (wrapper.scene) {
                FunctionScene.LOCK -> {
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId = uri
                    if (hasLockMediaWidth) {
                        wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId = uri
                    }
                }

                FunctionScene.DESKTOP -> {
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId = uri
                }

                else -> {}
            }
        }
        if (isFollowLockScreen && hasLockMediaWidth) {
            videoInfo = PlayableMediaInfo.createPlayableMediaInfoFollow(
                LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.LOCK),
                wrapper.viewModelAggr.isPlayableMediaBlur(FunctionScene.LOCK),
                wrapper.viewModelAggr.themeData
            )
        } else {
            val playableMediaDBEntity = if (scene == FunctionScene.LOCK) {
                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
            } else {
                wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
            }

            val themeData = wrapper.viewModelAggr.themeData
            val lockWallpaperOnlineId =
                if (scene == FunctionScene.LOCK) {
                    themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
                } else {
                    themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId
                }
            val isMixWallpaper = curWallpaperType == 1 && componentName.isNotEmpty()
            // The caller passes fromInit as isAmbientImageUriValid, so on a non-init change
            // shouldShowToast returns true and the live photo is parsed with depth.
            val isUseDepth = shouldShowToast(scene, isAmbientImageUriValid)
            if (TextUtils.isEmpty(lockWallpaperOnlineId) && !isMixWallpaper) {
                videoInfo = LivePhotoUtil.parseOLivePhotoInfo(
                    uri,
                    wrapper.context,
                    isUseDepth,
                    playableMediaDBEntity
                )
            }
            // Fallback when the live photo parse was skipped or failed: wallpaper type 1 with a
            // component name is parsed as a mix video, anything else as a plain video.
            if (videoInfo == null) {
                videoInfo = if (curWallpaperType == 1 && componentName.isNotEmpty()) {
                    MediaVideoUtil.parseMixVideoInfo(wrapper.context, uri)
                } else {
                    MediaVideoUtil.parseVideoInfo(wrapper.context, uri)
                }
                // Only logs the uri on the work scope; nothing waits for it.
                wrapper.viewModelAggr.workScope().launch(Dispatchers.IO) {
                    LogUtils.d(logTag, "prepareMediaInfo uri:$uri")
                }
            }

            videoInfo?.let { info ->
                if (hasVideoDepth) {
                    info.width = info.width / 2
                }
            }
        }
        // Runs for both branches; only built-in mix info with a component name is changed.
        updateVideoSizeIfNeeds(videoInfo, componentName)

        // 获取结果的PlayableMediaType，供调用方使用
        val playableMediaType = when (videoInfo) {
            is OLivePhotoFileInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
            is VideoInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO
            is BuiltInMixVideoInfo -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
            else -> PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE
        }

        return Pair(videoInfo, playableMediaType)
    }

    /**
     * Reads the video's bit depth and colour standard and stores them on the scene's ext entity.
     * For a live photo the retriever is limited to the embedded video range given by videoOffset
     * and videoLength; any other media uses the whole file. A missing or non-numeric value falls
     * back to 8 for bit depth and 2 for colour standard.
     */
    private fun updateVideoColorInfo(
        scene: FunctionScene,
        uri: String,
        context: Context,
        videoInfo: PlayableMediaInfo?
    ) {
        val retriever = TBLMediaMetadataRetriever()
        var pfd: ParcelFileDescriptor? = null
        try {
            pfd = LivePhotoUtil.openFileDescriptor(uri, context)
            val fd = pfd?.fileDescriptor
            // An invalid or missing descriptor skips the metadata step and only logs; the values
            // stored earlier stay.
            if (fd != null && fd.valid()) {
                when (videoInfo) {
                    is OLivePhotoFileInfo -> {
                        retriever.setDataSource(
                            fd,
                            videoInfo.videoOffset,
                            videoInfo.videoLength
                        )
                    }

                    else -> {
                        retriever.setDataSource(fd)
                    }
                }

                val bitDepth =
                    retriever.extractMetadata(39)
                        ?.toIntOrNull()
                        ?: 8
                val colorStandard =
                    retriever.extractMetadata(35)
                        ?.toIntOrNull() ?: 2
                LogUtils.d(logTag, "updateVideoColorInfoForCOE, scene=$scene, bitDepth:$bitDepth, colorStandard:$colorStandard")

                if (scene == FunctionScene.LOCK) {
                    wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.setPlayableBitsDepth(
                        bitDepth
                    )
                    wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.setColorStandard(
                        colorStandard
                    )
                } else {
                    wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.setPlayableBitsDepth(
                        bitDepth
                    )
                    wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.setColorStandard(
                        colorStandard
                    )
                }
                // The early return still runs finally, so the retriever is always released and the
                // file closed. A failure only logs and leaves the stored values unchanged.
                return
            } else {
                LogUtils.i(logTag, "updateVideoColorInfoForCOE get uriString:$uri fd failed")
            }
        } catch (e: Exception) {
            LogUtils.e(logTag, "updateVideoColorInfoForCOE Exception:$e")
        } finally {
            retriever.release()
            pfd?.close()
        }
    }

    /**
     * Inspiration entity of the lock or home style; null when the theme data or style is missing.
     */
    internal fun getPlayableMediaEntity(isLockScene: Boolean): PlayableMediaDBEntity? {
        return if (isLockScene) {
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        } else {
            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
        }
    }

    /**
     * For built-in mix info only, decodes the asset image for componentName and copies its width
     * and height into videoInfo. The bitmap serves only to read its size and is recycled in
     * finally. Large-screen mode is passed as the negation of small-screen editability.
     */
    private fun updateVideoSizeIfNeeds(
        videoInfo: PlayableMediaInfo?,
        componentName: String?
    ) {
        if (videoInfo != null && componentName != null) {
            when (videoInfo) {
                is BuiltInMixVideoInfo -> {
                    InspirationThemeUtils.getBuiltInMixFileUri(
                        wrapper.context,
                        componentName,
                        false,
                        !LiveThemeDataUtil.isSmallScreenEditable(wrapper.viewModelAggr)
                    )?.let { assetUrl ->
                        var resultBitmap: Bitmap? = null
                        var ips: InputStream? = null
                        try {
                            val resolver = wrapper.context.contentResolver
                            ips = resolver.openInputStream(Uri.parse(assetUrl))
                            resultBitmap = BitmapFactory.decodeStream(ips)
                            // If decoding fails, the exception is logged and the stored size keeps
                            // its earlier value.
                            LogUtils.e(logTag, "updateVideoSizeIfNeeds resultBitmap:$resultBitmap w:${resultBitmap.width} h:${resultBitmap.height}")
                            videoInfo.width = resultBitmap.width
                            videoInfo.height = resultBitmap.height
                        } catch (e: Exception) {
                            LogUtils.e(logTag, "updateVideoSizeIfNeeds e:${e.message}")
                        } finally {
                            ips?.close()
                            resultBitmap?.recycle()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 是否使用Depth功能
     */
    private fun isUseDepth(scene: FunctionScene, isDepth: Boolean): Boolean {
        // Lock ignores isDepth: it returns true only for playable media with a non-empty depth
        // uri, and otherwise also turns off the depth range switch and blanks the depth uri.
        // Desktop needs both a non-empty depth uri and isDepth, which changeLivePhotoWallpaper
        // sets to isBuiltInMix.
        if (scene == FunctionScene.LOCK) {
            val currentTheme = wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
            return if (currentTheme?.playableMediaDBEntity?.isPlayableMedia() == true) {
                val depth = currentTheme.playableMediaDBEntity.videoDepthMediaUri
                depth.isNotEmpty()
            } else {
                currentTheme?.isDepthRangeSwitchOn = false
                currentTheme?.playableMediaDBEntity?.videoDepthMediaUri = ""
                false
            }
        } else {
            val videoDepthMediaUri =
                wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
            return !videoDepthMediaUri.isNullOrEmpty() && isDepth
        }
    }

    /**
     * Gate before AI interpolation. Without network a toast is shown and loading ends at once.
     * Otherwise, on the main thread: AI privacy unavailable opens the privacy guide, missing
     * permission shows the dialog, and with both in place setAiInterpolation runs.
     */
    private fun initAiInterpolation() {
        LogUtils.i(logTag, "initAiInterpolation")
        if (!LivePhotoUtil.isNetworkAvailable(wrapper.context)) {
            CoroutineScope(Dispatchers.Main).launch {
                wrapper.context.showToast(R.string.no_internet)
            }
            setOliveLoadFinish()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            LogUtils.i(
                logTag,
                "initAiInterpolation : ${
                    AISettings.isPrivacyAvailable(
                        wrapper.context.applicationContext
                    )
                } , isUseOLiveAiAgreed:${StatementUtils.run { wrapper.context.isLivePhotoUseAiPermission() }}"
            )
            if (!AISettings.isPrivacyAvailable(wrapper.context.applicationContext)) {
                startAiPrivacyGuide()
            } else if (!StatementUtils.run { wrapper.context.isLivePhotoUseAiPermission() }) {
                showAiPermissionDialog(wrapper.context)
            } else {
                setAiInterpolation()
            }
        }
    }

    /**
     * Handles a tap on the live icon. Repeated taps, taps while the wallpaper matrix is animating
     * and taps while icons are not clickable are dropped. newState is the inverse of whether
     * playback is on for the lock (isFront) or desktop scene, so true means playback is off there
     * and the tap ends with the explanatory tooltip.
     */
    private fun onIconClick(
        depthView: ScalableView?,
        isFront: Boolean,
        liveIconView: EffectiveAnimationView,
        it: View
    ) {
        if (ClickUtils.isDuplicateClick(it.id)) return
        if (depthView?.forbidMatrixChangeWhileAnim == true) {
            return
        }
        if (!wrapper.viewModelAggr.isIconClickable()) {
            return
        }
        val newState = if (isFront) {
            !LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.LOCK)
        } else {
            !LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.DESKTOP)
        }
        val lockStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        val deskStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        val changeWallpaperView = when (wrapper.template) {
            is LockscreenView -> (wrapper.template as LockscreenView).getNoticeView()
            is DesktopTemplate -> (wrapper.template as DesktopTemplate).getTopView()
            else -> null
        }
        // While the scene's video has not finished loading, only taps with newState true get
        // through; toggling is blocked.
        if ((
            wrapper.scene == FunctionScene.LOCK &&
                wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.isLivePhotoVideoLoadFinish == false
            ) ||
            (
                wrapper.scene == FunctionScene.DESKTOP &&
                    wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.isLivePhotoVideoLoadFinish == false
                )
        ) {
            if (!newState) {
                LogUtils.i(logTag, "OnClickListener is not isLivePhotoVideoLoadFinish return")
                return
            }
        }
        // The tap is ignored while the change-wallpaper notice (lock) or top view (desktop) is
        // visible.
        if (changeWallpaperView != null && changeWallpaperView.visibility == View.VISIBLE) {
            LogUtils.i(logTag, "OnClickListener is not isLivePhotoVideoLoadFinish return")
            return
        }
        // Interpolation must be set up again when AI privacy is unavailable, the AI permission is
        // missing, or the scene's interpolation flag is false.
        val needReinitAiInterpolation =
            !AISettings.isPrivacyAvailable(wrapper.context.applicationContext) ||
                !StatementUtils.run { wrapper.context.isLivePhotoUseAiPermission() } ||
                (
                    wrapper.scene == FunctionScene.LOCK &&
                        lockStyle?.playableMediaDBEntity?.livePhotoAiInterpolation == false
                    ) ||
                (
                    wrapper.scene == FunctionScene.DESKTOP &&
                        deskStyle?.playableMediaDBEntity?.livePhotoAiInterpolation == false
                    )

        // For a live photo with playback on, such a tap rebuilds the interpolated video through
        // reinitAiInterpolationWithSource instead of toggling playback.
        if (needReinitAiInterpolation && !newState && (getPlayableMediaEntity(isFront)?.isLivePhoto() == true)
        ) {
            LogUtils.i(logTag, "OnClickListener reinitAiInterpolation")
            reinitAiInterpolationWithSource()
            return
        }
        // Input and the live photo flags are switched off during the toggle; they come back after
        // 5000 ms and 3000 ms, or at once if the tooltip is dismissed.
        ThemeEditInputUtils.setInputEnabled(wrapper.viewModelAggr.hintHost(), false)
        LivePhotoEditBridge.applyLivePhotoFlags(
            wrapper.viewModelAggr.hintHost(),
            false,
            wrapper.viewModelAggr.isLargeScreenMode()
        )
        // The isLivePhoto argument is the inverse of the stored open flag, so the setter asks to
        // flip it; the setter acts only when newState is false.
        if (isFront) {
            setLockLivePhotoState(
                newState,
                !LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData),
                liveIconView
            )
        } else {
            setLivePhotoState(
                newState,
                !LiveThemeDataUtil.isHomePlayableOpen(wrapper.viewModelAggr.themeData),
                liveIconView
            )
        }
        if (newState) {
            onTooltipShow(liveIconView.context, liveIconView)
        }
        ThemeEditInputUtils.setInputEnabledDelayed(wrapper.viewModelAggr.hintHost(), true, 5000L)
        LivePhotoEditBridge.applyLivePhotoFlags(
            wrapper.viewModelAggr.hintHost(),
            true,
            wrapper.viewModelAggr.isLargeScreenMode(),
            3000L
        )
    }

    /**
     * Decides whether playback starts open; the first matching case wins. Live photo: the stored
     * open flag when a generated video exists, otherwise the interpolation flag is cleared and the
     * result is false. Built-in mix (mix info, or video with a valid wallpaper path): the stored
     * flag when the entity type is 3 or 2, otherwise the flag is cleared and the result is true.
     * Then init with currentValue 3 takes the stored flag, syncFromLockscreen takes the lock flag,
     * and a plain video gives true. Example: plain video, no mix path, not init, no sync gives
     * true.
     */
    private fun judgeLivePhotoOpenState(
        playableMediaInfo: PlayableMediaInfo?,
        scene: FunctionScene,
        isFromInit: Boolean,
        syncFromLockscreen: Boolean,
        lockWallpaperStyle: LockWallpaperStyle?,
        homeWallpaperStyle: HomeWallpaperStyle?,
        afterWallpaperId: String?,
        afterImagePathForMix: String?
    ): Boolean {
        // A plain video counts as built-in mix when the online id and mix image path form a valid
        // wallpaper path.
        val isBuiltInMixVideoInfo =
            playableMediaInfo is BuiltInMixVideoInfo ||
                (
                    playableMediaInfo is VideoInfo && InspirationThemeUtils.hasValidWallpaperPath(
                        afterWallpaperId,
                        afterImagePathForMix
                    )
                    )

        val isOpen = when {
            playableMediaInfo is OLivePhotoFileInfo -> {
                val playableMediaDBEntity = if (scene == FunctionScene.LOCK) {
                    lockWallpaperStyle?.playableMediaDBEntity
                } else {
                    homeWallpaperStyle?.playableMediaDBEntity
                }
                if (playableMediaDBEntity?.playableMediaVideoUri?.isNotEmpty() == true) {
                    playableMediaDBEntity.playableMediaIsOpen
                } else {
                    playableMediaDBEntity?.livePhotoAiInterpolation = false
                    false
                }
            }

            isBuiltInMixVideoInfo -> {
                val playableMediaDBEntity = if (scene == FunctionScene.LOCK) {
                    lockWallpaperStyle?.playableMediaDBEntity
                } else {
                    homeWallpaperStyle?.playableMediaDBEntity
                }
                if (playableMediaDBEntity?.playableMediaType == 3 || playableMediaDBEntity?.playableMediaType == 2) {
                    playableMediaDBEntity?.playableMediaIsOpen == true
                } else {
                    playableMediaDBEntity?.livePhotoAiInterpolation = false
                    true
                }
            }

            isFromInit && wrapper.viewModelAggr.currentValue == 3 -> {
                if (scene == FunctionScene.LOCK) {
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen
                        ?: false
                } else {
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen
                        ?: false
                }
            }

            // changeLivePhotoWallpaper passes isFollowLockScreen here, so a desktop that follows
            // the lock screen takes the lock's open flag.
            syncFromLockscreen -> {
                val isOpen =
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen
                isOpen ?: false
            }

            playableMediaInfo is OLivePhotoFileInfo && playableMediaInfo.isPlayable -> {
                true
            }

            playableMediaInfo is VideoInfo -> {
                true
            }

            else -> {
                false
            }
        }
        LogUtils.d(
            logTag,
            "judgeLivePhotoOpenState isOpen $isOpen playableMediaInfo: $playableMediaInfo"
        )
        return isOpen
    }

    /**
     * 处理Desk界面OliveIcon的显示
     */
    fun updateDeskIconVisibility(liveIconView: EffectiveAnimationView?) {
        // Shows the desktop live icon only for a home live photo that does not follow the other
        // screen (unless it is a mix), does not follow the lock wallpaper, and is not a mix
        // editable on the small screen; in every other case it is hidden and not animated.
        val isOLivePhotoForDesk = LiveThemeDataUtil.isHomeLivePhoto(wrapper.viewModelAggr.themeData)
        val isMixWallpaper = getPlayableMediaEntity(
            wrapper.scene == FunctionScene.LOCK
        )?.isBuiltInMixVideo() == true
        val isLivePhotoFollowLockScreen =
            LiveThemeDataUtil.isHomeFollowingLockWallpaper(wrapper.viewModelAggr.themeData)
        if (isOLivePhotoForDesk && !(
            LiveThemeDataUtil.isFollowOtherScreen(false, wrapper.viewModelAggr) && !isMixWallpaper
                ) &&
            !isLivePhotoFollowLockScreen &&
            !(
                isMixWallpaper && LiveThemeDataUtil.isSmallScreenEditable(
                    wrapper.viewModelAggr
                )
                )
        ) {
            // Within that case the icon is visible only when the home checkbox is not at its
            // default, the theme is not type 3, and this is not a cross-screen-editable mix
            // following the other screen whose paired theme is type 3; the animation is replayed
            // whether the icon ends up visible or hidden.
            if (!LiveThemeDataUtil.isHomeCheckBoxDefault(wrapper.viewModelAggr.themeData) &&
                LiveThemeDataUtil.isNotType3Theme(wrapper.viewModelAggr.themeData) &&
                !(
                    isMixWallpaper && LiveThemeDataUtil.isCrossScreenEditable(wrapper.viewModelAggr) &&
                        LiveThemeDataUtil.isFollowOtherScreen(
                            false,
                            wrapper.viewModelAggr
                        ) &&
                        !LiveThemeDataUtil.isNotType3Theme(ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)?.themeData)
                    )
            ) {
                liveIconView?.visibility = View.VISIBLE
            } else {
                liveIconView?.visibility = View.GONE
            }
            playDeskIconAnimate(liveIconView)
            return
        }
        liveIconView?.visibility = View.GONE
    }

    /**
     * 处理Lock界面OliveIcon的显示
     */
    fun updateLockIconVisibility(liveIconView: EffectiveAnimationView?) {
        // Lock counterpart: the icon shows only for a lock live photo that does not follow the
        // other screen (unless it is a mix) and is not a mix editable on the small screen, and
        // only then is its animation played.
        val isOLivePhotoForLock = LiveThemeDataUtil.isLockLivePhoto(wrapper.viewModelAggr.themeData)
        val isMixWallpaper =
            getPlayableMediaEntity(wrapper.scene == FunctionScene.LOCK)?.isBuiltInMixVideo() == true
        if (isOLivePhotoForLock && !(
            LiveThemeDataUtil.isFollowOtherScreen(
                    true,
                    wrapper.viewModelAggr
                ) && !isMixWallpaper
                ) && !(
            isMixWallpaper && LiveThemeDataUtil.isSmallScreenEditable(
                    wrapper.viewModelAggr
                )
            )
        ) {
            liveIconView?.visibility = View.VISIBLE
            playLockIconAnimate(liveIconView)
            LogUtils.d(logTag, "onLivePhotoStateChangedLock isOLivePhotoForLock:$isOLivePhotoForLock")
        } else {
            liveIconView?.visibility = View.GONE
        }
    }

    /**
     *  页签切换的时候播放olive
     */
    fun playOlivePhotoOnPage(page: FunctionScene) {
        // Hands the page to the controller with false as the second argument; a no-op without a
        // controller.
        oLivePhotoController?.onLivePhotoPlay(page, false)
    }

    /**
     * 应用前把texture隐藏
     */
    fun prepareBeforeApply(matrix: Matrix? = null) {
        // The check is false only when the lock entity exists and both its playable-media test and
        // its open flag are exactly false; a missing entity gives null, which passes. The lock
        // style is checked even in the desktop scene.
        val checkResult =
            wrapper.viewModelAggr.themeData
                ?.inspirationTheme?.lockWallpaperStyle
                ?.playableMediaDBEntity?.isPlayableMedia() != false ||
                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                    ?.playableMediaDBEntity?.playableMediaIsOpen != false
        if (checkResult) {
            var depthView: OliveView? = null
            var depthVideoView: VideoDepthTextureView? = null
            var imageView: ImageView? = null
            when (wrapper.template) {
                is LockscreenView -> {
                    depthView = (wrapper.template as LockscreenView).getWallpaperPreviewView() as OliveView
                    depthVideoView = (wrapper.template as LockscreenView).getLayerViewById(R.id.layer_Video_depth) as? VideoDepthTextureView
                    imageView = (wrapper.template as LockscreenView).getImageView() as? ImageView
                }
                is DesktopTemplate -> {
                    depthView = (wrapper.template as DesktopTemplate).getIconView() as OliveView
                }
                else -> {}
            }
            // Before apply, the Olive view and the video depth layer are hidden so only static
            // content is left.
            depthView?.visibility = View.GONE
            depthVideoView?.visibility = View.GONE
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                // With the lock depth range switch on and enabled, the static depth image is shown
                // fully opaque in place of the video.
                if (it.isDepthRangeSwitchOn &&
                    LiveThemeDataUtil.isLockDepthRangeEnabled(
                        wrapper.viewModelAggr.themeData
                    )
                ) {
                    imageView?.visibility = View.VISIBLE
                    imageView?.alpha = 1f

                    var fillHeight = 0
                    if (wrapper.template is LockscreenView) {
                        val maxFrameLayout =
                            (wrapper.template as LockscreenView).getWallpaperView() as ScalableView
                        val depthHeight = (imageView as ScalableView).getBackgroundDrawable()?.intrinsicHeight ?: 0
                        val imageHeight = maxFrameLayout.getBackgroundDrawable()?.intrinsicHeight ?: 0
                        // Height gap between the depth image and the wallpaper drawable; either
                        // missing drawable counts as 0.
                        fillHeight = depthHeight - imageHeight

                        LogUtils.d(
                            logTag,
                            """fillHeight:$fillHeight, depthHeight:$depthHeight, imageHeight:$imageHeight"""
                        )
                    }
                    // The gap is scaled by the matrix's vertical scale and the image shifted up by
                    // it. Example: depth 2400, wallpaper 2200, scale 0.5 gives a 200 gap and a
                    // -100 translate. postTranslate changes the caller's matrix object itself.
                    if (fillHeight != 0) {
                        if (matrix != null) {
                            val matrixValues = FloatArray(9)
                            matrix.getValues(matrixValues)
                            matrix.postTranslate(0F, -fillHeight * matrixValues[Matrix.MSCALE_Y])
                            imageView?.imageMatrix = matrix
                        }
                    } else if (matrix != null) {
                        imageView?.imageMatrix = matrix
                    }
                }
            }

            // Loading ends and the controller is told stopWhenPlay(false) before apply.
            setLoadingState(false)
            stopWhenPlay(false)
        } else {
            LogUtils.d(logTag, "prepareBeforeApply, cur is not video, return")
        }
    }

    /**
     * 视觉相关回调重新配置
     */
    fun applyLivePhotoPlayState(isMixWallpaper: Boolean, isLivePhoto: Boolean) {
        // Re-links the icon position and turns loading on. Lock plays from the current frame
        // position (0 when unknown) when the lock playable flag is on. Desktop plays only for a
        // non-mix wallpaper with home playback on; for a type-3 theme it only turns looping off
        // instead of playing.
        when (wrapper.scene) {
            FunctionScene.LOCK -> {
                oLivePhotoController?.setOLiveIconLocation(getOLiveIconView())
                setLoadingState(true)
                if (LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData)) {
                    oLivePhotoController?.playOliveVideo(oLivePhotoController?.getFramePosition() ?: 0L)
                }
            }

            FunctionScene.DESKTOP -> {
                oLivePhotoController?.setOLiveIconLocation(getOLiveIconView())
                setLoadingState(true)
                if (!isMixWallpaper && LiveThemeDataUtil.isHomePlayableOpen(
                        wrapper.viewModelAggr.themeData
                    )
                ) {
                    if (!LiveThemeDataUtil.isNotType3Theme(
                            wrapper.viewModelAggr.themeData
                        )
                    ) {
                        oLivePhotoController?.setMediaLoop(false)
                    } else {
                        oLivePhotoController?.playOliveVideo(oLivePhotoController?.getFramePosition() ?: 0L)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Rebuilds the interpolated video for the current template. The interpolation flag and video
     * path come from the lock style on the lockscreen and also on a desktop that follows the lock
     * wallpaper, otherwise from the home style. Nothing happens without a controller source uri
     * and stored live photo info.
     */
    fun reinitAiInterpolationWithSource() {
        val lockWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        val deskWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        var outputFilePath = ""
        val livePhotoAiInterpolation = when (wrapper.template) {
            is LockscreenView -> {
                val livePhotoAiInterpolation = lockWallpaperStyle?.playableMediaDBEntity?.livePhotoAiInterpolation == true
                outputFilePath =
                    lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri ?: ""
                livePhotoAiInterpolation
            }
            is DesktopTemplate -> {
                if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(wrapper.viewModelAggr.themeData)) {
                    val livePhotoAiInterpolation = lockWallpaperStyle?.playableMediaDBEntity?.livePhotoAiInterpolation == true
                    outputFilePath = lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                        ?: ""
                    livePhotoAiInterpolation
                } else {
                    val livePhotoAiInterpolation =
                        deskWallpaperStyle?.playableMediaDBEntity?.livePhotoAiInterpolation == true
                    outputFilePath =
                        deskWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri ?: ""
                    livePhotoAiInterpolation
                }
            }
            else -> false
        }
        val imageUri = oLivePhotoController?.getSourceUri()
        if (imageUri == null || oLivePhotoFileInfo == null) {
            LogUtils.i(logTag, "reinitAiInterpolation imageUri is null")
            return
        }
        LogUtils.i(logTag, "reinitAiInterpolation livePhotoAiInterpolation$")
        // With interpolation off or no video, any old video file is deleted, the loading icon
        // starts and a new destination path is allocated before the AI checks; otherwise the
        // existing video is simply loaded again.
        if (!livePhotoAiInterpolation || outputFilePath.isEmpty()) {
            outputFilePath.takeIf { it.isNotEmpty() }?.let {
                LivePhotoUtil.deleteUri(
                    it,
                    wrapper.context
                )
            }
            showLoadingIcon(true)
            // The field was checked for null at the start of this method.
            prepareVideoUri(wrapper.context, "", oLivePhotoFileInfo!!, imageUri) {
                initAiInterpolation()
            }
        } else {
            setOliveDataSource(
                imageUri, outputFilePath,
                null, isOpen = false, isUseDepth = false,
                null, null, null, false
            )
        }
    }

    /**
     * Colour-change states reach the controller after the base class has handled them; ignored
     * without a controller.
     */
    override fun onState(state: ChangeColorViewState) {
        super.onState(state)
        oLivePhotoController?.handleChangeColorEventChanged(state)
    }

    /**
     * Releases the current controller on the main thread: at once when already on it, otherwise by
     * posting. Unlike release(), the field keeps its reference.
     */
    fun releaseOliveOnMainThread() {
        val releaseOlive = {
            oLivePhotoController?.let {
                it.setOliveViewVisibility(false)
                it.release()
            }
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            releaseOlive()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                releaseOlive()
            }
        }
    }

    /**
     * Init states are handed on to the controller after the base class has handled them.
     */
    override fun onKey(state: InitViewState) {
        super.onKey(state)
        oLivePhotoController?.handleInitEventChanged(state)
    }

    /**
     * Live photo states are handed on to the controller after the base class has handled them.
     */
    override fun onEvent(state: LivePhotoViewState) {
        super.onEvent(state)
        oLivePhotoController?.handleLivePhotoEventChanged(state)
    }

    fun setMediaLoop(isPlay: Boolean) {
        oLivePhotoController?.setMediaLoop(isPlay)
    }

    /**
     * Main entry for a new or re-entered playable wallpaper. It resolves the source uri, parses
     * media info and type, reads colour metadata, picks calculateUri (the file actually played),
     * runs depth-rule checks, decides the open state and writes info, type and size into the theme
     * data. It returns false and releases the player when parsing gives nothing, a plain video is
     * invalid or playback is off for the current scene; otherwise it returns the result of
     * createOliveViewModelIfNeed.
     */
    suspend fun changeLivePhotoWallpaper(
        uri: String,
        removeMarkUri: String?,
        scene: FunctionScene,
        fromInit: Boolean,
        matrix: Matrix?,
        syncFromLockscreen: Boolean,
        isFollowLockScreen: Boolean = false,
        componentName: String = "",
        onApply: () -> Unit,
        onRendered: (PlayableMediaType, Boolean) -> Unit
    ): Boolean {
        LogUtils.d(
            logTag,
            "changeLivePhotoWallpaper() uri=$uri removeMarkUri=$removeMarkUri scene=$scene fromInit=$fromInit" +
                " matrix=$matrix syncFromLockscreen=$syncFromLockscreen isFollowLockScreen=$isFollowLockScreen" +
                " componentName=$componentName"
        )
        val lockWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        val homeWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        // The fold-expanded state is passed to createOliveViewModelIfNeed as its isOpen argument.
        val isFoldExpanded =
            DeviceUtils.isFoldDevice(wrapper.context) && DeviceUtils.isFoldExpanded(wrapper.context)
        val wallpaperOnlineId = if (scene == FunctionScene.LOCK) {
            lockWallpaperStyle?.lockWallpaperOnlineId
        } else {
            homeWallpaperStyle?.homeWallpaperOnlineId
        }
        val imagePathForMix = if (scene == FunctionScene.LOCK) {
            lockWallpaperStyle?.lockImagePathForMixWallpaper
        } else {
            homeWallpaperStyle?.homeImagePathForMixWallpaper
        }
        // A valid pair of online id and mix image path marks a built-in mix wallpaper; depth video
        // counts only for such a mix with a stored depth uri.
        val isBuiltInMix = InspirationThemeUtils.hasValidWallpaperPath(wallpaperOnlineId, imagePathForMix)
        val hasVideoDepth = if (scene == FunctionScene.LOCK) {
            isBuiltInMix && lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri?.isNotEmpty() == true
        } else {
            isBuiltInMix && homeWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri?.isNotEmpty() == true
        }
        // For the lock scene without a built-in mix, the stored media uri wins. When it is empty
        // the lock wallpaper is used instead, and when neither exists the incoming uri is used.
        // Every other case plays the incoming uri.
        var originVideoUri: String? = if (scene == FunctionScene.LOCK && !isBuiltInMix) {
            // Example: lock, not a mix, stored media uri "" gives lockWallpaper; stored uri null
            // gives uri.
            lockWallpaperStyle?.playableMediaDBEntity?.playableMediaUri?.let { mediaUri ->
                if (mediaUri.isEmpty()) lockWallpaperStyle?.lockWallpaper else mediaUri
            } ?: uri
        } else {
            uri
        }
        val curWallpaperType = if (scene == FunctionScene.LOCK) {
            lockWallpaperStyle?.lockWallpaperType
        } else {
            homeWallpaperStyle?.homeWallpaperType
        }
        // originVideoUri falls back to the incoming uri, so it is never null here.
        val mediaInfoResult = prepareMediaInfo(
            originVideoUri!!,
            scene,
            fromInit,
            componentName,
            isFollowLockScreen,
            curWallpaperType,
            hasVideoDepth
        )
        // prepareMediaInfo received fromInit as its isAmbientImageUriValid argument, so it feeds
        // the depth choice for live photo parsing.
        val playableMediaInfo = mediaInfoResult.first
        val mediaType = mediaInfoResult.second
        // Colour metadata is read from originVideoUri, which may differ from the uri argument on
        // the lock scene.
        updateVideoColorInfo(scene, originVideoUri, wrapper.context, playableMediaInfo)
        LogUtils.d(
            logTag,
            "changeLivePhotoWallpaper() img=$imagePathForMix originVideoUri=$originVideoUri curWallpaperType=$curWallpaperType res=$mediaInfoResult "
        )
        // Starts as the incoming uri. On lock init with a video entity and no component name it
        // becomes the depth uri; when that is empty, lock playback being on turns off the depth
        // range switch and originVideoUri (media code 2) or uri (other codes) is used.
        var calculateUri = uri
        if (scene == FunctionScene.LOCK && fromInit && lockWallpaperStyle != null) {
            val playableMediaDBEntity = lockWallpaperStyle.playableMediaDBEntity
            if (playableMediaDBEntity != null && playableMediaDBEntity.isVideo() && componentName.isEmpty()) {
                var videoDepthMediaUri: String = playableMediaDBEntity.videoDepthMediaUri
                if (videoDepthMediaUri.isEmpty()) {
                    if (LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData)) {
                        lockWallpaperStyle.isDepthRangeSwitchOn = false
                    }
                    videoDepthMediaUri = if (mediaType.mediaCode == 2) originVideoUri else uri
                }
                calculateUri = videoDepthMediaUri
            }
        }
        // With no depth uri stored, lock media code 2 gets a fresh depth-rule check on
        // calculateUri, and media code 3 marks the video depth rule as not passed.
        if (scene == FunctionScene.LOCK) {
            if (lockWallpaperStyle != null) {
                val playableMediaDBEntity = lockWallpaperStyle.playableMediaDBEntity
                if (playableMediaDBEntity != null) {
                    val videoDepthMediaUri = playableMediaDBEntity.videoDepthMediaUri
                    if (videoDepthMediaUri != null && videoDepthMediaUri.isEmpty()) {
                        if (mediaType.mediaCode == 2) {
                            lockWallpaperStyle.isDepthRuleCheckPass = MediaVideoUtil.checkDepthRule(wrapper.context, calculateUri)
                        }
                    }
                }
            }
            if (mediaType.mediaCode == 3 && lockWallpaperStyle != null) {
                lockWallpaperStyle.isVideoDepthRuleCheckPass = false
            }
        } else if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(wrapper.viewModelAggr.themeData) && isBuiltInMix) {
            val videoDepthMediaUri = homeWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
            if (!videoDepthMediaUri.isNullOrEmpty()) {
                calculateUri = homeWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri!!
            }
        }
        val isOpen = judgeLivePhotoOpenState(
            playableMediaInfo,
            scene,
            fromInit,
            isFollowLockScreen,
            lockWallpaperStyle,
            homeWallpaperStyle,
            wallpaperOnlineId,
            imagePathForMix
        )
        // The aggregate is updated before the early returns below, so even a failed parse records
        // a null info and its open state.
        wrapper.viewModelAggr.updatePlayableMediaInfo(wrapper.scene, playableMediaInfo, isOpen)
        updatePlayableMediaType(mediaType, scene, isFollowLockScreen)
        if (fromInit) {
            // Each init clears the flag that records the live photo tips as shown.
            StatementUtils.setLivePhotoTipsShown(wrapper.context, false)
        }
        if (playableMediaInfo == null) {
            // No media: the player is released and loading is turned off on the main thread.
            releaseOliveOnMainThread()
            CoroutineScope(Dispatchers.Main).launch {
                setLoadingState(false)
            }
            LogUtils.d(logTag, "changeLivePhotoWallpaper() playableMediaInfo is null return false")
            return false
        }
        // An invalid plain video stops here unless it is a built-in mix.
        if (playableMediaInfo is VideoInfo && !MediaVideoUtil.isVideoValid(wrapper.context, calculateUri) && !isBuiltInMix) {
            releaseOliveOnMainThread()
            LogUtils.d(logTag, "video uri checkVideoValid false")
            return false
        }
        CoroutineScope(Dispatchers.Main).launch {
            setLoadingState(true)
        }
        // isBuiltInMix serves as the desktop depth flag.
        val isUseDepth = isUseDepth(scene, isBuiltInMix)
        LogUtils.d(
            logTag,
            "changeLivePhotoWallpaper() isUseDepth=$isUseDepth, calculateUri=$calculateUri, mediaType.mediaCode=${mediaType.mediaCode}, isOpen=$isOpen, playableMediaInfo=$playableMediaInfo"
        )
        // With depth, a lock mix plays the stored media uri (the current value when that is
        // empty); without depth, the played uri becomes calculateUri. The result is handed to the
        // EIS crop below.
        if (isUseDepth) {
            if (scene == FunctionScene.LOCK && isBuiltInMix) {
                originVideoUri = lockWallpaperStyle?.playableMediaDBEntity?.playableMediaUri
                    ?.ifEmpty { originVideoUri }.toString()
            }
        } else {
            originVideoUri = calculateUri
        }
        // The crop or copy of the cover image runs on the work scope, so its result reaches the
        // theme data later.
        syncVideoUriAsync(originVideoUri, scene)
        setOriginVideoUri(fromInit, playableMediaInfo is OLivePhotoFileInfo)
        // isOpen is handed on as isInspirationInner, so an open video drops its effect and blur
        // settings.
        updateMediaInfoSize(playableMediaInfo, isOpen)
        // Playback off for the current scene: the player is released after the theme data has been
        // updated.
        if (!(LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.LOCK) && wrapper.scene == FunctionScene.LOCK) &&
            !(LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.DESKTOP) && wrapper.scene == FunctionScene.DESKTOP)
        ) {
            releaseOliveOnMainThread()
            return false
        }
        // componentName is passed as img, which the built-in mix branch uses to find its asset.
        return createOliveViewModelIfNeed(
            calculateUri,
            matrix,
            isFoldExpanded,
            isUseDepth,
            playableMediaInfo,
            componentName,
            object : OLivePhotoListener {
                override fun onRenderedFirstFrame() {
                    onRendered(mediaType, syncFromLockscreen)
                }

                override fun onPrepared() {
                    onApply()
                }
            }
        )
    }

    /**
     * Defaults to true; prepareBeforeApply passes false.
     */
    fun stopWhenPlay(isStop: Boolean = true) {
        oLivePhotoController?.stopWhenPlay(isStop)
    }

    /**
     * Reloads the scene's existing generated video into the player; unlike
     * reinitAiInterpolationWithSource it never deletes or regenerates, and does nothing when no
     * video path is stored.
     */
    fun reinitAiInterpolation() {
        val lockWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        val deskWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        val outputFilePath = when (wrapper.template) {
            is LockscreenView -> {
                lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri ?: ""
            }
            is DesktopTemplate -> {
                deskWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri ?: ""
            }
            else -> ""
        }
        val imageUri = oLivePhotoController?.getSourceUri()
        if (imageUri == null || oLivePhotoFileInfo == null) {
            LogUtils.d(logTag, "reinitAiInterpolation imageUri is null")
            return
        }
        if (outputFilePath.isNotEmpty()) {
            setOliveDataSource(
                imageUri, outputFilePath, null,
                isOpen = false, isUseDepth = false, null, null, null, false
            )
        }
    }

    /** Moving/scaling the wallpaper the live photo plays over is off while video matting runs. */
    fun setEditEnabled(enabled: Boolean) {
        (wrapper.template as? LockscreenView)?.setWallpaperEditable(enabled)
    }

    /** Enters [scene] again (the scene-change event), so its views are refreshed after matting. */
    fun refreshScene(scene: FunctionScene) = ThemeEditEventHelper.dispatchSceneChange(wrapper.viewModelAggr, scene)

    /**
     * After a configuration change (fold/unfold) the video is sized again to the new display card
     * and the icon location re-read, once [root] has been laid out.
     */
    fun onConfigurationChanged(root: View?) {
        // Posting delays the resize until root has been laid out with the new configuration; a
        // null root skips both steps.
        root?.post {
            oLivePhotoController?.setOliveVideoSize()
            oLivePhotoController?.setOLiveIconLocation(getOLiveIconView())
        }
    }

    /**
     * Same reference as getOLivePhotoController().
     */
    fun getOLivePhotoControllerPublic(): OLivePhotoController? {
        return oLivePhotoController
    }

    fun getOliveVideoView(): OliveTextureVideoView? {
        return oLivePhotoController?.getOliveVideoView()
    }

    /**
     * Null when there is no controller or no video view.
     */
    fun getVideoTransform(): Matrix? {
        return getOliveVideoView()?.getTransform(null)
    }

    /**
     * Depth work is passed to the controller only in the lock scene; other scenes just log.
     */
    fun initDepthThing(uriString: String, isFirstGenerate: Boolean) {
        LogUtils.d(logTag, "initDepthThing, isFirstGenerate=$isFirstGenerate, uriString=$uriString")
        if (wrapper.scene == FunctionScene.LOCK) {
            oLivePhotoController?.initDepthThing(uriString, isFirstGenerate)
        }
    }

    /**
     * Same icon choice as the loading-icon logic, but keyed on LockscreenView and DesktopTemplate
     * and returned as a plain View.
     */
    private fun getOLiveIconView(): View? {
        return when (wrapper.template) {
            is LockscreenView -> (
                (
                    wrapper.template as? LockscreenView
                    )?.getDepthView()
                )

            is DesktopTemplate -> (
                (
                    wrapper.template as? DesktopTemplate
                    )?.getBottomView()
                )

            else -> null
        }
    }

    /**
     * The click listener is set only for a non-null icon, while the non-loading icon animation is
     * started in any case; for lock and default desktop templates that animation targets the
     * template's own icon.
     */
    fun bindIconClick(
        isFront: Boolean,
        liveIconView: EffectiveAnimationView?,
        maxFrameLayout: ScalableView?
    ) {
        if (liveIconView != null) {
            liveIconView.setOnClickListener {
                onIconClick(maxFrameLayout, isFront, liveIconView, it)
            }
        }
        showLoadingIcon(false, liveIconView)
    }

    /**
     * False when there is no controller.
     */
    fun isLoading(): Boolean {
        return oLivePhotoController?.loadingState == true
    }

    /**
     * Builds the cover image for the scene from copyDestinationFilePath. The first EIS crop factor
     * is read (0 when absent) along with the cover-edited flag. A non-zero factor on an unedited
     * cover decodes the image, crops a centred rect by that factor, exports it as the cover,
     * deletes imgOnlineId when non-empty and stores the new path. A zero factor, an edited cover
     * or a failed decode or crop falls back to setTempImageUri, which copies the file unchanged.
     */
    private fun applyEisCropFactor(
        copyDestinationFilePath: String,
        imgOnlineId: String?
    ) {
        val eisCropFactor: Float
        val isCoverEdited: Boolean
        if (wrapper.scene == FunctionScene.LOCK) {
            val eisCropFactorForDisplayScale =
                wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.playableMediaEisInfo?.eisCropFactor

            if (eisCropFactorForDisplayScale != null) {
                eisCropFactor = eisCropFactorForDisplayScale[0]
            } else {
                eisCropFactor = 0F
            }
            isCoverEdited =
                wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.isPlayableMediaCoverEdited() ?: false
        } else {
            val eisCropFactorForDisplayScale =
                wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.playableMediaEisInfo?.eisCropFactor

            if (eisCropFactorForDisplayScale != null) {
                eisCropFactor = eisCropFactorForDisplayScale[0]
            } else {
                eisCropFactor = 0F
            }

            isCoverEdited =
                wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.isPlayableMediaCoverEdited() ?: false
        }

        if (eisCropFactor != 0f && !isCoverEdited) {
            MediaVideoUtil.decodeBitmap(
                copyDestinationFilePath,
                wrapper.context
            )?.let { bitmap ->
                val cropRect = BitmapUtil.getCenterRect(
                    bitmap.width, bitmap.height, eisCropFactor
                )
                val cropBitmap = BitmapUtil.cropBitmap(bitmap, cropRect)
                cropBitmap?.let {
                    if (wrapper.scene == FunctionScene.LOCK) {
                        wrapper.viewModelAggr.resourceSaver.exportLockLivePhotoCover(it).also { tempImagePath ->
                            imgOnlineId?.takeIf { it -> it.isNotEmpty() }?.let { it1 ->
                                LivePhotoUtil.deleteUri(
                                    it1,
                                    wrapper.context
                                )
                            }
                            wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri = tempImagePath
                        }
                    } else {
                        wrapper.viewModelAggr.resourceSaver.exportDesktopLivePhotoCover(it).also { tempImagePath ->
                            imgOnlineId?.takeIf { it.isNotEmpty() }?.let { it1 ->
                                LivePhotoUtil.deleteUri(
                                    it1,
                                    wrapper.context
                                )
                            }
                            wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri = tempImagePath
                        }
                    }
                    // Returning here skips the plain-copy fallback below once a cropped cover was
                    // exported.
                    return
                }
            }
        }
        setTempImageUri(copyDestinationFilePath, imgOnlineId)
    }

    /**
     * A non-empty path is passed on at once on the caller's thread. An empty path gets the scene's
     * fixed video path, which is stored as playableMediaVideoUri, and the callback is posted to
     * the main thread; other templates pass the empty string on.
     */
    private fun prepareVideoUri(
        context: Context,
        outputFilePath: String,
        playableMediaInfo: OLivePhotoFileInfo?,
        imgOnlineId: String?,
        onPreparedUri: (String) -> Unit
    ) {
        if (outputFilePath.isNotEmpty()) {
            onPreparedUri(outputFilePath)
            return
        }
        val outputFilePath = outputFilePath.ifEmpty {
            when (wrapper.template) {
                is LockscreenView -> {
                    val livePhotoVideoUri = wrapper.viewModelAggr.resourceSaver.getLivePhotoVideoLockPath()
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri = livePhotoVideoUri
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri = livePhotoVideoUri
                    livePhotoVideoUri
                }
                is DesktopTemplate -> {
                    val livePhotoVideoUri = wrapper.viewModelAggr.resourceSaver.getLivePhotoVideoDesktopPath()
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri = livePhotoVideoUri
                    livePhotoVideoUri
                }
                else -> outputFilePath
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            onPreparedUri(outputFilePath)
        }
    }

    /**
     * Runs the EIS crop on the work scope's IO dispatcher with no image to delete.
     */
    private fun syncVideoUriAsync(outputFilePath: String, scene: FunctionScene) {
        wrapper.viewModelAggr.workScope().launch(Dispatchers.IO) {
            applyEisCropFactor(outputFilePath, null)
        }
    }

    /**
     * 设置视频源
     */
    internal fun setOliveDataSource(
        imageUri: String,
        outputFilePath: String,
        matrix: Matrix?,
        isOpen: Boolean,
        isUseDepth: Boolean,
        imageView: OliveView?,
        depthView: ScalableView?,
        listener: OLivePhotoListener? = null,
        isBuiltInMixVideo: Boolean = false
    ) {
        // The listener, holding the path, mix flag, callbacks, views, matrix and open state, is
        // registered before the data source is set so it sees every state change of the new load.
        // setOliveLoadFinish then marks the load finished and updates the icon before playback
        // starts.
        oLivePhotoController?.addVideoStateListener(
            VideoStateListener(
                outputFilePath,
                this,
                isBuiltInMixVideo,
                listener,
                imageView,
                depthView,
                matrix,
                isOpen
            )
        )
        setOliveLoadFinish()
        oLivePhotoController?.setDataSource(
            url = imageUri,
            videoUri = outputFilePath,
            isSplicingDepth = isUseDepth
        )
    }

    /**
     * Requests AI frame interpolation for the current live photo. On the IO work scope it takes
     * the current frame bitmap, marks the scene's video load as unfinished and picks the scene's
     * video path. With a frame it starts a request whose id is the current time, passing that path
     * as both input and output, and finishes loading when the result arrives; without a frame it
     * finishes loading at once.
     */
    private fun setAiInterpolation() {
        val themeData = wrapper.viewModelAggr.themeData
        val targetViewModelAggr = ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)?.themeData
        val lockWallpaperStyle = themeData?.inspirationTheme?.lockWallpaperStyle
        val deskWallpaperStyle = themeData?.inspirationTheme?.homeWallpaperStyle
        val targetDeskWallpaperStyle =
            ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)?.themeData?.inspirationTheme?.homeWallpaperStyle
        val targetLockWallpaperStyle =
            ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)?.themeData?.inspirationTheme?.lockWallpaperStyle
        val startTime = System.currentTimeMillis()
        LogUtils.d(logTag, "changeWallpaper end setAiInterpolation startTime=$startTime")
        wrapper.viewModelAggr.workScope().launch(Dispatchers.IO) {
            val livePhotoCurrentFrameBitmap = oLivePhotoController?.getLivePhotoImg(PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO)
            val outputFilePath = when (wrapper.template) {
                is LockscreenView -> {
                    wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.isLivePhotoVideoLoadFinish = false
                    lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                        ?: ""
                }
                is DesktopTemplate -> {
                    wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.isLivePhotoVideoLoadFinish = false
                    deskWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                        ?: ""
                }
                else -> ""
            }
            val imageUri = oLivePhotoController?.getSourceUri() ?: ""
            if (livePhotoCurrentFrameBitmap != null) {
                val requestId = System.currentTimeMillis().toString()
                LogUtils.d(logTag, "requestId=$requestId")
                val client = VideoFrameInterpolationController(AbsWallpapersApp.appScope)
                client.startRequest(requestId, wrapper.scene)
                LivePhotoUtil.requestAiInterpolation(
                    wrapper,
                    client,
                    requestId,
                    wrapper.scene,
                    outputFilePath,
                    livePhotoCurrentFrameBitmap,
                    outputFilePath
                ) { _ ->
                    setOliveLoadFinish()
                }
            } else {
                setOliveLoadFinish()
            }
        }
    }

    /**
     * Ends a load for the current template: the video is marked loaded and the AI-inserting flags
     * of this and the paired aggregate are cleared. The loading icon is stopped only when the
     * current media is a live photo, and the icon animation is replayed after delayMillis. Lock
     * and desktop are matched on BaseLockscreenTemplate and DefaultDesktopTemplate.
     */
    private fun setOliveLoadFinish() {
        LogUtils.d(logTag, "setOliveLoadFinish ${wrapper.template}")
        val targetViewModelAggr = ViewModelManagerRegistry.getViewModelAggr(wrapper.viewModelAggr)?.themeData
        if (wrapper.template is BaseLockscreenTemplate) {
            wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.isLivePhotoVideoLoadFinish = true
            wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.isLockLivePhotoAiInserting = false
            targetViewModelAggr?.extThemeData?.extLockWallpaperStyle?.isLockLivePhotoAiInserting = false
            val liveIconView = (wrapper.template as BaseLockscreenTemplate).getDepthView() as EffectiveAnimationView
            if (oLivePhotoController?.getCurrentMediaPlayable()?.isLivePhoto() == true) {
                showLoadingIcon(
                    false,
                    liveIconView
                )
            }
            liveIconView.postDelayed({
                playLockIconAnimate(liveIconView)
            }, delayMillis)
        }
        if (wrapper.template is DefaultDesktopTemplate) {
            wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.isLivePhotoVideoLoadFinish = true
            wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting = false
            targetViewModelAggr?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting = false
            val liveIconView = (wrapper.template as DefaultDesktopTemplate).getBottomView() as EffectiveAnimationView
            if (oLivePhotoController?.getCurrentMediaPlayable()?.isLivePhoto() == true) {
                showLoadingIcon(
                    false,
                    liveIconView
                )
            }
            liveIconView.postDelayed({
                playDeskIconAnimate(liveIconView)
            }, delayMillis)
        }
    }

    /**
     * oliveview播放互斥状态
     *
     */
    private fun setLivePhotoState(
        newState: Boolean,
        isLivePhoto: Boolean,
        liveIconView: EffectiveAnimationView?
    ) {
        // The desktop play state changes only for a home live photo whose requested state differs
        // from the stored one, with no two-finger touch, glass change or running animation, and
        // only when newState is false; otherwise it only logs.
        if (LiveThemeDataUtil.isHomeLivePhoto(wrapper.viewModelAggr.themeData) && isLivePhoto != LiveThemeDataUtil.isHomePlayableOpen(
                wrapper.viewModelAggr.themeData
            ) &&
            !wrapper.viewModelAggr.desktopTwoFingerTouching &&
            !wrapper.viewModelAggr.isDesktopTouchChangeGlass() &&
            !wrapper.viewModelAggr.isHomeAnimating &&
            !newState
        ) {
            ThemeEditEventHelper.dispatchPlayStateChange(wrapper.viewModelAggr, isLivePhoto)
            playDeskIconAnimate(liveIconView)
            LogUtils.d(logTag, "setLivePhotoState newState:$isLivePhoto")
        } else {
            LogUtils.d(
                logTag,
                "setLivePhotoState newState:$isLivePhoto  \uff0cisHomeTwofingerTouch ${
                    wrapper.viewModelAggr.desktopTwoFingerTouching
                }"
            )
            LogUtils.d(
                logTag,
                ", isDesktopLivePhotoAnimation:${wrapper.viewModelAggr.isHomeAnimating}isDesktopTouchChangeGlass:${wrapper.viewModelAggr.isDesktopTouchChangeGlass()}"
            )
        }
    }

    private fun setLockLivePhotoState(
        newState: Boolean,
        isLivePhoto: Boolean,
        liveIconView: EffectiveAnimationView?
    ) {
        // Lock counterpart: the same checks on lock flags, dispatching a refresh instead of a
        // play-state change.
        if (LiveThemeDataUtil.isLockLivePhoto(wrapper.viewModelAggr.themeData) && isLivePhoto != LiveThemeDataUtil.isLockPlayableOpen(
                wrapper.viewModelAggr.themeData
            ) &&
            !wrapper.viewModelAggr.lockTwoFingerTouching &&
            !wrapper.viewModelAggr.isLockTouchChangeGlass() &&
            !wrapper.viewModelAggr.isLockAnimating &&
            !newState
        ) {
            ThemeEditEventHelper.dispatchRefresh(wrapper.viewModelAggr, isLivePhoto)
            playLockIconAnimate(liveIconView)
            LogUtils.d(logTag, "setLivePhotoState newState:$isLivePhoto")
        } else {
            LogUtils.d(
                logTag,
                "setLivePhotoState isTwofingerTouch\uff1a${
                    wrapper.viewModelAggr.lockTwoFingerTouching
                }"
            )
            LogUtils.d(
                logTag,
                " isLockTouchChangeGlass:${wrapper.viewModelAggr.isLockTouchChangeGlass()}" +
                    " isLockLivePhotoAnimation:${wrapper.viewModelAggr.isLockAnimating}"
            )
        }
    }

    private fun playDeskIconAnimate(liveIconView: EffectiveAnimationView?) {
        // The icon counts as open only when both scene playback and the stored home open flag are
        // on.
        val isVisible =
            LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.DESKTOP) &&
                LiveThemeDataUtil.isHomePlayableOpen(wrapper.viewModelAggr.themeData)
        LogUtils.d(logTag, "playDeskIconAnimate isOpen:$isVisible")
        playAnimate(isVisible, liveIconView)
    }

    private fun playLockIconAnimate(liveIconView: EffectiveAnimationView?) {
        // The icon counts as open only when both scene playback and the stored lock open flag are
        // on.
        val isVisible =
            LiveThemeDataUtil.isPlayableOpenForScene(wrapper.viewModelAggr.themeData, FunctionScene.LOCK) &&
                LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData)
        LogUtils.d(logTag, "playLockIconAnimate isOpen:$isVisible")
        playAnimate(isVisible, liveIconView)
    }

    private fun playAnimate(isVisible: Boolean, liveIconView: EffectiveAnimationView?) {
        // Frames are split at the midpoint: open passes (middle, endFrame), closed passes (0,
        // middle). Example: endFrame 60 gives middle 30. A call returns early when the current max
        // frame already equals the target end, so repeating the same state does not replay. When
        // the duration is missing the range step is skipped but the final call still runs.
        val endFrame =
            liveIconView?.composition?.let { composition -> composition.f().toInt() }
        if (liveIconView != null && endFrame != null) {
            val durationFrames = liveIconView.composition?.e()?.toInt()
            val middle = endFrame / 2
            val currentMaxFrames = liveIconView.maxFrame.toInt()
            if (durationFrames != null) {
                if (isVisible) {
                    if (currentMaxFrames == endFrame) return
                    liveIconView.I(middle, endFrame)
                } else {
                    if (currentMaxFrames == middle) return
                    liveIconView.I(0, middle)
                }
            }
            LogUtils.d(
                logTag,
                "playAnimate isOpen:$isVisible durationFrames: $durationFrames middle: $middle currentMaxFrames: $currentMaxFrames endFrame: $endFrame"
            )
            liveIconView.C()
        } else {
            LogUtils.e(
                logTag,
                "playAnimate err isOpen:$isVisible liveIconView\uff1a$liveIconView composition\uff1a${liveIconView?.composition}"
            )
        }
    }

    private fun setOriginVideoUri(
        isFromInit: Boolean,
        isLivePhoto: Boolean
    ) {
        // Only on init, for a live photo, with currentValue 3, is the stored video uri copied to
        // originLivePhotoVideoUri of the ext style; an empty uri leaves that field as it is.
        if (isFromInit && isLivePhoto &&
            wrapper.viewModelAggr.currentValue == 3
        ) {
            val videoUri = when (wrapper.template) {
                is LockscreenView -> {
                    (
                        wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                            ?: ""
                        ).ifEmpty {
                        ""
                    }.also {
                        wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.takeIf { _ -> it.isNotEmpty() }?.originLivePhotoVideoUri = it
                    }
                }
                is DesktopTemplate -> {
                    (
                        wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                            ?: ""
                        ).ifEmpty {
                        ""
                    }.also {
                        wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.takeIf { _ -> it.isNotEmpty() }?.originLivePhotoVideoUri = it
                    }
                }
                else -> ""
            }
        }
    }

    /**
     * Stores width and height on the scene's ext entity. Live photos also store their homography
     * matrix and cover-edited flag, and an open video (isInspirationInner) has its effect material
     * and blur reset to none.
     */
    private fun updateMediaInfoSize(
        playableMediaInfo: PlayableMediaInfo,
        isInspirationInner: Boolean
    ) {
        // 保存video宽高
        when (wrapper.template) {
            is LockscreenView -> {
                val lockWallpaperStyle =
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle

                val lockScreenThemeData =
                    wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle
                lockScreenThemeData?.extPlayableMediaDBEntity?.setPlayableMediaWidth(
                    playableMediaInfo.width
                )
                lockScreenThemeData?.extPlayableMediaDBEntity?.setPlayableMediaHeight(
                    playableMediaInfo.height
                )
                when (playableMediaInfo) {
                    is OLivePhotoFileInfo -> {
                        lockScreenThemeData?.extPlayableMediaDBEntity?.setPlayableMediaHomoMatrix(
                            playableMediaInfo.homoMatrix
                        )
                        lockScreenThemeData?.extPlayableMediaDBEntity?.setPlayableMediaCoverEdited(
                            playableMediaInfo.isLivePhotoCoverEdited
                        )
                    }
                    is VideoInfo -> {
                        if (isInspirationInner) {
                            lockWallpaperStyle?.effectMaterial = EffectMaterial.noEffect
                            lockWallpaperStyle?.blurParams = BlurParams.noBlur
                        }
                    }
                    else -> {}
                }
            }
            is DesktopTemplate -> {
                val homeWallpaperStyle =
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                val deskThemeData =
                    wrapper.viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData
                deskThemeData?.extPlayableMediaDBEntity?.setPlayableMediaWidth(
                    playableMediaInfo.width
                )
                deskThemeData?.extPlayableMediaDBEntity?.setPlayableMediaHeight(
                    playableMediaInfo.height
                )
                when (playableMediaInfo) {
                    is OLivePhotoFileInfo -> {
                        deskThemeData?.extPlayableMediaDBEntity?.setPlayableMediaHomoMatrix(
                            playableMediaInfo.homoMatrix
                        )
                        deskThemeData?.extPlayableMediaDBEntity?.setPlayableMediaCoverEdited(
                            playableMediaInfo.isLivePhotoCoverEdited
                        )
                    }
                    is VideoInfo -> {
                        if (isInspirationInner) {
                            homeWallpaperStyle?.effectMaterial = EffectMaterial.noEffect
                            homeWallpaperStyle?.blurParams = BlurParams.noBlur
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    fun showAiPermissionDialog(context: Context) {
        // Runs on the main thread so a background caller can show it. The message depends on
        // whether the AI package is installed, and the dialog cannot be cancelled by touch outside
        // or by back, so one of the two buttons ends it.
        CoroutineScope(Dispatchers.Main).launch {
            if (alertDialog != null && alertDialog!!.isShowing) {
                return@launch
            }
            val builder = COUIAlertDialogBuilder(context)
            val message = if (com.oplus.wallpapers.rely.utils.GlideOptionsUtils.isInstalled(AbsWallpapersApp.appScope, VideoFrameInterpolationController.AI_PACKAGE)) {
                R.string.livephoto_optimization_dialog_message
            } else {
                R.string.livephoto_permission_and_downloade_plugin
            }
            builder.setTitle(R.string.livephoto_optimization_dialog_title)
            builder.setMessage(message)
            builder.setNegativeButton(
                R.string.ux_statement_dialog_disagree,
                DialogInterface.OnClickListener { dialog, which ->
                    delayMillis = 100L
                    // Declining sets the icon delay back to 100 ms, ends the load and reports the
                    // choice.
                    setOliveLoadFinish()
                    LogUtils.i(logTag, "showAiPermission setNegativeButton")
                    StatisticsUtils.reportPrivacyLivePhotoOption(StatisticsUtils.PrivacyLivePhotoOptions.DISAGREE)
                }
            )
            builder.setPositiveButton(
                R.string.livephoto_optimization_dialog_agree,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        onAiAgreed(context)
                        LogUtils.i(logTag, "showAiPermission setPositiveButton")
                        StatisticsUtils.reportPrivacyLivePhotoOption(StatisticsUtils.PrivacyLivePhotoOptions.AGREE_AND_IMPROVE)
                    }
                }
            )
            builder.H(true)
            alertDialog = builder.show()
            alertDialog?.setCanceledOnTouchOutside(false)
            alertDialog?.setCancelable(false)
        }
    }

    private fun onAiAgreed(context: Context) {
        // 设置AI是否同意标志
        StatementUtils.run { context.setLivePhotoUseAiPermission() }
        // The permission is stored first, so later taps skip the dialog, and interpolation starts
        // at once.
        setAiInterpolation()
    }
}
