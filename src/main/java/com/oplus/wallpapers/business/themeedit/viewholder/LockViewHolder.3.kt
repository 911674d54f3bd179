package com.oplus.wallpapers.business.themeedit.viewholder

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAICopyWriterStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.x0

class LockViewHolder : WallpaperEditViewHolder<LockscreenView>() {

    companion object {
        fun onRefreshRequested(holder: LockViewHolder) {
            holder.dismissWallpaperPreview()
        }

        private fun onAodStateChanged(
            holder: LockViewHolder,
            template: LockscreenView,
            viewState: ChangeAodViewState
        ) {
            LogUtils.d(holder.tag, "ChangeAodObserver, state: ${viewState.state}, isMainScreen: ${holder.viewModel3.isMainScreen()}")
            when (viewState.state) {
                ChangeAodStatus.EVENT_AOD_REFRESH -> {
                    val baseTemplate = template as? BaseLockscreenTemplate
                    if (baseTemplate != null) {
                        // Editing is allowed only in these three screen states and only when
                        // lockFromThemeStore is 0. Missing theme data compares unequal to 0, so
                        // editing stays off.
                        val enableEdit = if (holder.viewModel3.screenState == ScreenState.NORMAL || holder.viewModel3.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE || holder.viewModel3.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL) {
                            holder.viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 0
                        } else {
                            false
                        }
                        baseTemplate.setEditMode(enableEdit)
                    }
                    holder.getStyleClock()?.syncClock(
                        holder.getStyleClock(),
                        10,
                        false
                    )
                }
                ChangeAodStatus.EVENT_LOCK_AOD_REFRESH -> {
                    // With no clock or theme, an empty path is stored. themeDataE3 must be
                    // non-null here or the !! throws.
                    val path = holder.getStyleClock()?.theme?.path ?: ""
                    holder.viewModel3.themeDataE3!!.inspirationTheme.lockWidget.styleData = path
                }
                else -> {}
            }
        }

        private fun onAICopyWriterStateChanged(
            holder: LockViewHolder,
            viewState: ChangeAICopyWriterViewState
        ) {
            LogUtils.d("LockViewHolder", "changeAICopyWriterObserver, state: ${viewState.state}")
            when (viewState.state) {
                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_START -> {
                    // The process flag is set before old jobs are reset and the new request is
                    // sent.
                    AICopywriterController.setAICopyWriterProcess(true)
                    holder.resetJobs()
                    holder.sendCopywriterRequest(holder.buildJsonData())
                }
                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_END -> {
                    // The end event clears the flag and hides the capsule if one exists.
                    AICopywriterController.setAICopyWriterProcess(false)
                    holder.capsuleView?.hide()
                }
                else -> {}
            }
        }
    }

    private lateinit var viewModel3: ViewModelAggregator

    private lateinit var copywriterController: AICopywriterController
    private var cacheKey: String? = null
    private var pageIndex2 = 0
    private var aodObserver: Observer<*>? = null
    private var capsuleView: ProgressCapsuleStateView? = null
    private var isDepthLoading = false
    private var depthEnabled = false
    private var isDepthEnabled = false
    private var depthEnabled3 = false
    private var animationEnabled = false

    private fun requestVideoDepthFromAi(videoView: VideoDepthTextureView) {
        // This flag blocks a second request while one is running. It is set below and the call
        // after joinAll passes false, so a new request can start only after both jobs end.
        if (this.depthEnabled) {
            LogUtils.d(this.tag, "requestVideoDepthFromAi, inVideoMattingRequest return")
            return
        }
        val itemView2 = itemView.parent
        // The page index comes from the grandparent view when it is a COUIViewPager2; any other
        // layout uses page 0.
        val pageIndex = ((itemView2 as? View)?.parent as? COUIViewPager2)?.currentItem ?: 0
        this.viewModel3.setMainStaticState(pageIndex, this.viewModel3.isMainScreen())
        this.depthEnabled = true
        val videoMattingController = VideoMattingController(videoView.context)

        val resourceDir = this.viewModel.resourceSaver.getResourceDir()
        val resourceRoot = this.viewModel.resourceSaver.getResourceRoot()
        val themeData3 = this.viewModel.themeDataE3
        // Media type 1 maps to livephoto and 2 to video; any other value or missing data maps to
        // cover.
        val coverType =
            when (themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaType) {
                1 -> "livephoto"
                2 -> "video"
                else -> "cover"
            }

        // Pick the cover from the edited media if present, otherwise fall back to the media image
        var coverUri: String?
        val extPlayableMediaDBEntity =
            themeData3?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity
        // Cover priority: a live photo uses smallOliveCoverUri, a video uses tempCoverImgUri or
        // lockWallpaper when that is empty, and other types use tempCoverImgUri. A null or empty
        // result falls back to playableMediaImageUri, which must be non-null or the !! throws.
        if (extPlayableMediaDBEntity != null) {
            if (coverType == "livephoto") {
                coverUri =
                    themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.smallOliveCoverUri
            } else if (coverType == "video") {
                if (extPlayableMediaDBEntity.tempCoverImgUri.isEmpty()) {
                    coverUri =
                        themeData3?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
                } else {
                    coverUri = extPlayableMediaDBEntity.tempCoverImgUri
                }
            } else {
                coverUri = extPlayableMediaDBEntity.tempCoverImgUri
            }
            if (coverUri.isNullOrEmpty()) {
                coverUri =
                    themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaImageUri!!
            }
        } else {
            coverUri =
                themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaImageUri!!
        }
        val coverUri2 = coverUri!!

        // The cover resolves under resourceRoot with the fixed "cover" type, while the video below
        // resolves under resourceDir with coverType.
        val coverResUri = videoMattingController.prepareResUris(
            coverUri2,
            resourceRoot,
            "cover"
        ).first
        LogUtils.d(
            "LockViewHolder",
            "requestVideoDepthFromAi, deal for coverUri:${themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaImageUri}, ${themeData3?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempCoverImgUri}"
        )
        // A live photo takes its video from the original media, other types from the edited media.
        val playableMediaUri = if (coverType == "livephoto") {
            themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
        } else {
            themeData3?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaUri
        }
        // Only an empty URI falls back to playableMediaUri. A null one skips the fallback and the
        // !! throws.
        val videoUri = playableMediaUri?.ifEmpty { themeData3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaUri }!!

        val prepareResUris = videoMattingController.prepareResUris(
            videoUri,
            resourceDir,
            coverType
        )
        val videoResUri = prepareResUris.first

        val str = videoResUri
        // A millisecond timestamp keys this request, and the field keeps only the newest key.
        val cacheKey = System.currentTimeMillis().toString()
        this.cacheKey = cacheKey
        val videoMattingData = VideoMattingController.VideoMattingData(
            cacheKey, coverType, prepareResUris.second, str, coverUri2, coverResUri
        )
        // The capsule is shown before either job launches.
        showUploadingCapsule(videoMattingData.requestId, videoMattingController)
        lifecycleScope.launch(
            x0.b()
        ) {
            // The request and matting jobs run at the same time. joinAll holds the flag reset
            // until both have finished.
            joinAll(lifecycleScope.launch(
                x0.b()
            ) {
                LockVideoDepthRequest(
                    videoMattingController,
                    videoMattingData,
                    this@LockViewHolder,
                    coverType,
                    coverUri2,
                    coverResUri
                )
            }, lifecycleScope.launch(
                x0.b()
            ) { LockMattingJob(this@LockViewHolder, videoMattingController, videoMattingData, videoView, str) })
            setDepthEnabled(this@LockViewHolder, false)
        }
    }
}
