package com.oplus.wallpapers.business.themeedit.viewholder

import android.net.Uri
import android.view.View
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.google.gson.Gson
import com.oplus.aiunit.matting.data.CloudMattingRspData
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperInfoChecker
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils2
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.t1

class LockViewHolder : WallpaperEditViewHolder<LockscreenView>(ThemeEditPageId.PAGE_ID_LOCK_SCREEN) {
    private var pageIndex2 = 0

    private val viewModel3 = ViewModelAggregator.getViewModelAggregator()

    private var cachedDepthUri: String? = null

    private var isDepthLoading = false

    private var forceDepthUpdate = false

    private var depthEnabled2 = false

    private var depthEnabled3 = false
    private var shouldShowDepth2 = false

    private var isDepthMediaEmpty = false

    private var capsuleView2: ProgressCapsuleStateView? = null
    private var coroutineJob: t1? = null
    private var lastIndex = 0

    private fun handlePreviewEvent(lockWallpaperStyle: LockWallpaperStyle) {
        // State 1 skips preview changes entirely while applying.
        if (viewModel3.applyState == 1) {
            AppLogger.i(tag, "handlePreviewEvent, is applying return")
            return
        }
        viewModel3.previewEvent?.let {
            AppLogger.i(tag, "handlePreviewEvent: $it")
            when (it) {
                1 -> {
                    // The flag marks playable media that has no depth URI. handleVideoDepth then
                    // skips the AI request.
                    if (viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay() == true
                        && viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri?.isEmpty() == true
                    ) {
                        isDepthMediaEmpty = true
                    }

                    keyguardClock?.apply {
                        clockUI.a(5)
                        baseUI.a(5)
                        widgetUI.a(5)
                    }
                    itemView.findViewById<BoxView>(R.id.layer_graffiti_edit_frame)?.setVisibleAnimated(false, 300L)
                    template.clockTextView?.visibility = View.GONE
                    template.stickyView.visibility = View.GONE
                }
                0 -> {
                    // This returns before isDepthMediaEmpty is reset, so the flag keeps its
                    // preview value.
                    if (ThemeStoreUtils2.isLockFromUnknownStore(viewModel3.themeDataE3)) {
                        AppLogger.i(tag, "handlePreviewEvent: lockFromThemeStore")
                        template.clockTextView?.visibility = View.VISIBLE
                        return
                    }
                    isDepthMediaEmpty = false
                    keyguardClock?.apply {
                        clockUI.a(1)
                        widgetUI.a(1)
                    }
                    (template as? BaseLockscreenTemplate)?.apply {
                        // Edit mode is on only for NORMAL and the two same-size edit states.
                        setEditMode(
                            viewModel3.screenState == ScreenState.NORMAL || viewModel3.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE || viewModel3.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL
                        )
                    }
                    itemView.findViewById<BoxView>(R.id.layer_graffiti_edit_frame)?.setVisibleAnimated(true, 300L)
                    // Clock text shows for any non-type-3 style that is not built-in mix video,
                    // and for type 3 unless it uses a colorful engine component.
                    if (lockWallpaperStyle.lockWallpaperType != 3 && !LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel3.themeDataE3)) {
                        template.clockTextView?.visibility = View.VISIBLE
                    } else if (lockWallpaperStyle.lockWallpaperType == 3) {
                        val useCEEffect = WallpaperInfoChecker.isColorfulEngineComponent(lockWallpaperStyle.lockWallpaperComponentName)
                        if (!useCEEffect) {
                            template.clockTextView?.visibility = View.VISIBLE
                        }
                    }

                    val isSupportedEditSmallScreen =
                            LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel3.themeDataE3) && LiveThemeDataUtil.isSmallScreenEditable(viewModel3)
                    val isSupportedEditLargeScreen =
                            LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel3.themeDataE3) && LiveThemeDataUtil.isEditLargeScreenSupported(viewModel3)
                    // && binds tighter than ||, so this reads aiCamera && ((!follow &&
                    // !smallEditable) || largeEditable).
                    if (LiveThemeDataUtil.isLockAiCameraMovement(viewModel3.themeDataE3)
                        && (!LiveThemeDataUtil.isFollowOtherScreenAllowed(true, viewModel3) && !isSupportedEditSmallScreen || isSupportedEditLargeScreen)
                    ) {
                        template.stickyView.visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
        }
    }

    private fun handleVideoDepth(lockWallpaperStyle: LockWallpaperStyle) {
        // The index comes from the grandparent COUIViewPager2, with 0 as the fallback.
        val currentIndex: Int = ((itemView.parent as? View)?.parent as? COUIViewPager2)?.currentItem ?: 0
        // The lock page index depends on the AOD feature flag
        val isCurLock: Boolean = currentIndex == if (AppFeatureUtil.isAodSupported) 1 else 0
        // A null livePhotoFunction does not block, because only an explicit false counts as still
        // loading.
        if (livePhotoFunction?.isLoadingFinished() == false || !isCurLock) {
            AppLogger.i(tag, "handleVideoDepth, return, " + " oliveLoadingFinish=${livePhotoFunction?.isLoadingFinished()}, isCurLock=${isCurLock}")
            return
        }
        // Depth is hidden first, so every early return below leaves it hidden.
        updateDepthVisibility(shouldShow = false, isFromInit = false, useAnim = false)

        // 已经是视频主题内置多媒体，不再做视频深度
        if (LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel.themeDataE3)) {
            AppLogger.i(tag, "handleVideoDepth isLockBuiltInMixVideo, return")
            return
        }
        // The template must be a BaseLockscreenTemplate here, or the cast throws.
        val videoDepthView = (template as BaseLockscreenTemplate).insideView as? VideoDepthTextureView
        if (videoDepthView != null) {
            AppLogger.d(tag, "handleVideoDepth, isDepthRangeSwitchOn = ${lockWallpaperStyle.isDepthRangeSwitchOn}")
            if (lockWallpaperStyle.isDepthRangeSwitchOn) {
                if (LiveThemeDataUtil.hasLockVideoDepthMedia(viewModel.themeDataE3)) {
                    val depthUri = viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
                    applyVideoDepth(videoDepthView, depthUri!!, false)
                } else if (!isDepthMediaEmpty) {
                    requestVideoDepthFromAi(videoDepthView)
                }
                // Layers are refreshed whether depth was applied, requested or neither.
                template.refreshLayers()
            } else {
                videoDepthView.visibility = View.GONE
            }
        }
    }

    private suspend fun handleVideoMattingResult(res: CloudMattingRspData?, depthView: VideoDepthTextureView, writeBackFileUri: String, tryAgainCb: () -> Unit) {
        val contentResolver = itemView.context.contentResolver
        // A nonzero "mockResCode" secure setting overrides the real status and always forces the
        // error branch. 0 maps to null, meaning no mock.
        val mockCode = SecureSettingsUtils.getSecureInt(contentResolver, "mockResCode", 0).takeIf { it != 0 }
        val currentIndex: Int = ((itemView.parent as? View)?.parent as? COUIViewPager2)?.currentItem ?: 0
        // A null response becomes -1, which falls through to the generic error dialog.
        val resultCode = res?.status ?: -1

        // The capsule is hidden before the delay, so it does not linger while the result is
        // applied.
        capsuleView2?.hide()
        VideoMattingController.Companion.let {
            it.toggleMockProgress(true, "")
            it.finishTime = System.currentTimeMillis()
            AppLogger.d(
                TAG, "handleVideoMattingResult, upload=" + (it.lastUpdateTime - it.requestStartTime) + ", recognize=" + (it.waitStartTime - it.lastUpdateTime) + ", download=" + (it.finishTime - it.waitStartTime)
                        + ", total=" + (it.finishTime - it.requestStartTime)
            )
            // coerceAtMost(1L) caps the elapsed time at 1, so the wait is 99 ms for any run of 1
            // ms or more. For example, a 5000 ms run gives 100 - 1 = 99.
            val finalDelay = 100L - (it.finishTime - it.requestStartTime).coerceAtMost(1L)
            delay(finalDelay)
        }

        var finalResultCode = resultCode
        val uri = Uri.parse(writeBackFileUri)

        // A success status with an empty write-back file is treated as 3000502, so the user gets
        // the timeout dialog with retry.
        if (ThemeResourceSaver.isUriEmpty(itemView.context, uri) && resultCode == 0) {
            AppLogger.w(TAG, "writeBackFileUri not exist!  $writeBackFileUri")
            finalResultCode = 3000502
        }
        // Success needs both no mock and code 0. Code 0 also implies res is non-null here.
        if (mockCode == null && finalResultCode == 0) {
            applyVideoDepth(depthView, writeBackFileUri, true)
            // 视频深度能够正常生成后保存
            viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.depthFieldImagePath = Gson().toJson(res?.depthPath)
            val zipPath = viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            val nextPath = viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            // The depth switch is updated only when the style lacks a valid wallpaper path.
            if (!InspirationThemeUtils.hasValidWallpaperPath(zipPath, nextPath)) {
                updateDepthSwitchState(true, true)
            }
            viewModel3.setPageState(currentIndex, viewModel3.isMainScreen(), true)
        } else {
            AppLogger.w(TAG, "video matting error: $res, mockResCode=$mockCode")
            // The mock code takes precedence over the real or remapped result.
            val errorCode = mockCode ?: finalResultCode

            when (errorCode) {
                401, 3000502 -> {
                    showErrorDialog(R.string.network_timeout, true, tryAgainCb)
                }
                429 -> {
                    showErrorDialog(R.string.video_depth_generate_busy, true, tryAgainCb)
                }
                3000429 -> {
                    // This is the only dialog here passed false as the second argument.
                    showErrorDialog(R.string.video_depth_generate_use_limit, false, tryAgainCb)
                }
                // These codes disable depth for this style. They clear the rule check and the
                // switch, and offer no retry.
                3000400,
                3000603 -> {
                    showToast(itemView.context, R.string.not_support_video_depth)

                    viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.apply {
                        isDepthRuleCheckPass = false
                        isDepthRangeSwitchOn = false
                    }

                    updateDepthViewEnable(false)
                    updateDepthSwitchState(false, false)
                }
                else -> {
                    showErrorDialog(R.string.video_depth_generate_error, true, tryAgainCb)
                }
            }
            viewModel3.setPageState(currentIndex, viewModel3.isMainScreen(), false)
        }
    }

    companion object {
        private const val TAG = "LockViewHolder"
    }
}
