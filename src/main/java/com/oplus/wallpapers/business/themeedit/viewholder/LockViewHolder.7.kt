package com.oplus.wallpapers.business.themeedit.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.impl.WallpaperParamsFactory
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.PhotoFrameLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditInputUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.themes.edit.olive.LivePhotoStateChangeReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LockViewHolder(itemView: View, template: LockscreenView) : WallpaperEditViewHolder<LockscreenView>(itemView) {

    companion object

    val viewModel: ViewModelAggregator
    private val bottomFunctions: View
    private val xpAnimationView: EffectiveAnimationView
    private var progressCapsule: ProgressCapsuleStateView? = null
    private var isXpAnimRuning = false
    private var mattingCacheKey: String? = null

    private val changeStyleObserver = Observer<ChangeStyleViewState> { viewState ->
        LogUtils.i(tag, "ChangeStyleObserver, state: " + viewState.state + ", isMainScreen: " + viewModel.isMainScreen)
        // This throws if themeDataE is null, and it runs for every state, including ones that
        // never use the style.
        val lockWallpaperStyle = viewModel.themeDataE!!.inspirationTheme.lockWallpaperStyle
        when (viewState.state) {
            // 初始化壁纸参数
            ChangeStyleStatus.EVENT_INIT_LOCK_WALLPAPER_FILTER -> {
                val wallpaperParams = WallpaperParamsFactory.createLockParams(lockWallpaperStyle)
                applyWallpaperParams(wallpaperParams)
                // A null anywhere in this chain means the effect is not cleared.
                if (viewModel.themeDataE?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0) {
                    EffectEvents.clearEffect(editViewModel)
                }
            }

            ChangeStyleStatus.EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER -> {
                LogUtils.i(tag, "EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER")
                val prepareJob = job
                // Without a job, or when its check fails, the event is dropped and the wallpaper
                // is left unchanged.
                if (prepareJob == null || !prepareJob.b()) {
                    LogUtils.w(tag, "prepare is null, or running, return")
                    return@Observer
                }

                val hasXaiVideo = LiveThemeDataUtil.isLockAiCameraMovement(editViewModel.themeDataE)
                        && LiveThemeDataUtil.isLockPlayableOpen(editViewModel.themeDataE)

                // An AI camera movement with playable open and a valid video wallpaper both take
                // the video depth path. Otherwise depth visibility follows isDepthRangeSwitchOn.
                if (hasXaiVideo) {
                    handleVideoDepth(lockWallpaperStyle)
                } else if (LiveThemeDataUtil.isLockVideoWallpaperValid(
                        itemView.context,
                        editViewModel.themeDataE
                    )
                ) {
                    handleVideoDepth(lockWallpaperStyle)
                } else {
                    updateDepthVisibility(lockWallpaperStyle.isDepthRangeSwitchOn, true)
                }

                if (template is GraffitiLockscreenTemplate) {
                    template.flushLayer()
                }
            }
            //视频停止之后，再显示 AI 3D 深度
            ChangeStyleStatus.EVENT_SHOW_IMG_DEPTH_AFTER_VIDEO_STOP -> {
                val isShowDepth = viewState.args.first() as? Boolean ?: false
                val shouldReloadLayer = viewState.args.second() as? Boolean

                updateDepthVisibility(isShowDepth, false, false)
            }
            //切换锁屏壁纸滤镜
            ChangeStyleStatus.EVENT_CHANGE_LOCK_WALLPAPER_FILTER -> {
                // Args are read by position: first is a state string, second the BlurParams, third
                // the EffectMaterial. A missing or wrongly typed value falls back to noBlur or
                // noEffect.
                var blurParams : BlurParams = viewState.args.second() as? BlurParams ?: BlurParams.noBlur
                var effectMaterial : EffectMaterial = viewState.args.third() as? EffectMaterial ?: EffectMaterial.noEffect
                // A valid lock video wallpaper always forces no blur and no effect, whatever the
                // event carried, so those are the values stored on the style below.
                if (LiveThemeDataUtil.isLockVideoWallpaperValid(viewModel.activity, viewModel.themeDataE)) {
                    blurParams = BlurParams.noBlur
                    effectMaterial = EffectMaterial.noEffect
                }
                val state = viewState.args.first() as? String

                lockWallpaperStyle.blurParams = blurParams
                lockWallpaperStyle.effectMaterial = effectMaterial
                // On a fold-only device state, a visible depth view is hidden when the activity's
                // aggregate state does not match this view model. This applies only when the
                // activity is a ThemeEditActivity.
                if (DisplayUtils.isFoldOnlyDeviceState(viewModel.activity)) {
                    val depthView = template.imageView
                    if (depthView != null) {
                        if (depthView.visibility == View.VISIBLE) {
                            viewModel.activity.let {
                                if (it is ThemeEditActivity && !it.isSameAggrState(viewModel)) {
                                    LogUtils.i(tag, "EVENT_CHANGE_LOCK_WALLPAPER_FILTER another screen depth need gone")
                                    template.imageView?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                // With playable open, every state except "LivePhotoOpen" goes through the live
                // photo refresh. "LivePhotoOpen", or playable closed, applies the glass effect and
                // filter params directly.
                if (!TextUtils.equals(
                        "LivePhotoOpen",
                        state
                    )
                    && LiveThemeDataUtil.isLockPlayableOpen(editViewModel.themeDataE)
                ) {
                    val isAi = LiveThemeDataUtil.isLockAiCameraMovement(editViewModel.themeDataE)
                    val isPlayable = LiveThemeDataUtil.isLockPlayableOpen(editViewModel.themeDataE)
                    refreshLivePhotoState(
                        isAiCameraMovement = isAi,
                        isPlayableOpen = isPlayable,
                        videoWallpaper = template.wallpaperPreviewView,
                        previewImageView = template.insideView,
                        reason = LivePhotoStateChangeReason.WALLPAPER_FILTER_CHANGED,
                        scene = FunctionScene.LOCK
                    )
                } else {
                    updateGlassEffectShow(blurParams, effectMaterial)
                    val sourceBitmap =
                        viewModel.themeDataE!!.extThemeData.extLockWallpaperStyle.difference?.sourceBitmap
                    changeWallpaperFilterParams(
                        isBlurStateFrom = TextUtils.equals(
                            "blurStateChanged",
                            state
                        ),
                        blurParams = blurParams,
                        effectMaterial = effectMaterial,
                        wallpaperUrl = sourceBitmap
                    )
                }
            }

            // 修改图片框 遮罩图信号
            ChangeStyleStatus.EVENT_CHANGE_PHOTO_FRAME_MASK -> {
                // A null or non-Int state skips the whole event. The page index is applied only on
                // fold or pad devices, and the template must be a PhotoFrameLockscreenTemplate
                // there or the cast throws.
                val state = viewState.args.second() as? Int
                state?.let {
                    if (DisplayUtils.isFoldOnlyDeviceState(viewModel.activity) || DisplayUtils.isPadDevice()) {
                        viewState.args.first().let { num ->
                            if (num is Int) {
                                val pageIndex = num
                                (template as PhotoFrameLockscreenTemplate).updateMask(
                                    pageIndex, null, false, it
                                )
                            }
                        }
                    }
                    // State 0 resets the mask layers. The depth matrix is reapplied only when a
                    // live photo state exists.
                    if (it == 0) {
                        resetMaskLayers()
                        if (viewModel.hasLivePhotoState()) {
                            updateDepthMatrix(template.imageView)
                        }
                    }
                }
            }
            //修改放大壁纸
            ChangeStyleStatus.EVENT_CHANGE_ENLARGE_WALLPAPER -> {
                // One flag drives all three enlarge setters and defaults to false when absent.
                val enlargeWallpaper = viewState.args.first() as? Boolean ?: false
                template.setEnlargeWallpaper(enlargeWallpaper)
                template.setEnlargeFlag(enlargeWallpaper)
                template.setEnlargeState(enlargeWallpaper)
            }
            else -> {}
        }

    }


    private fun showUploadingCapsule(cacheKey: String, functionHelper: VideoMattingController) {
        CoroutineScope(Dispatchers.Main).launch {

            // The pager is expected two levels above itemView. If it is not found, index 0 is
            // used.
            val viewPager = (itemView.parent as? View)?.parent as? COUIViewPager2
            val curIndex = viewPager?.currentItem ?: 0

            progressCapsule = ProgressCapsuleStateView(itemView.context)
            // The capsule is attached to the grandparent. If that is not a ViewGroup, it is never
            // added and has no layout params.
            val parentView = itemView.parentForAccessibility.parentForAccessibility as? ViewGroup
            progressCapsule?.let { parentView?.addView(it) }
            val lp = progressCapsule?.layoutParams as? FrameLayout.LayoutParams?
            val activity = viewModel.activity as? ThemeEditActivity
            var topMargin = 0
            // Aligns the capsule with the top of the container layout, or keeps a margin of 0 when
            // there is none.
            activity?.getContainerLayout(viewModel.isMainScreen)?.let {
                topMargin = it.top
                LogUtils.i("LockViewHolder", "seee, onShow, params?.topMargin = $topMargin")
            }
            lp?.topMargin = topMargin
            progressCapsule?.layoutParams = lp


            progressCapsule?.updateProgressState(cacheKey, 0, "uploading", itemView.context)
            // Cancel stops matting for the stored mattingCacheKey, while the mock progress is
            // toggled with the cacheKey passed in here.
            progressCapsule?.setActionNextClickListener { _ ->
                functionHelper.cancelMatting(mattingCacheKey)
                VideoMattingController.toggleMockProgress(
                    true,
                    cacheKey
                )
                // curIndex was captured when the capsule was shown, not when cancel is clicked.
                viewModel.selectPage(curIndex, viewModel.isMainScreen, false)
                setDepthEnabled(false)
                progressCapsule?.hide()
            }
            progressCapsule?.show()

        }
    }

    private fun changeWallpaper(
        args: Any?,
        lockWallpaperStyle: LockWallpaperStyle,
        doAnim: Boolean,
        fromInit: Boolean,
        initLivePhoto: Boolean,
        needUpdateEnlargeWallpaperState: Boolean,
        enlargeStaticWallpaperOn: Boolean,
    ) {
        // Fill mode is on only for an AI camera movement data source string on a device that
        // supports fill. Null or non-String args always turn it off.
        if (args is String && args.contains("ai_camera_movement/dataSource")
            && DisplayUtils.isSupportFillMode()
        ) {
            fillHelper.setFillEnabled(true)
        } else {
            fillHelper.setFillEnabled(false)
        }
        FunctionSceneEventHelper.dispatchFunctionFlag(viewModel, 1, false)
        isXpAnimRuning = false
        LogUtils.i(tag, "changeWallpaper " + args + " doAnim " + doAnim + "  fromInit = " + fromInit + " from = $tag")
        // Initial loads skip re-enabling input, showing bottom functions, marking the wallpaper as
        // changed and reporting statistics.
        if (!fromInit) {
            ThemeEditInputUtils.setInputEnabled(viewModel.activity)
            bottomFunctions.visibility = View.VISIBLE
            xpAnimationView.C()
            // When the home wallpaper does not follow the lock wallpaper, the lock wallpaper is no
            // longer marked as the same as home.
            if (viewModel.themeDataE?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 0) {
                viewModel.themeDataE?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperSameAsHome =
                    false
            }
            viewModel.setWallpaperChanged(true)
            reportScreenStatistics()
        }
        val displayCardInfo = ThemeEditUtil.getDisplayCardInfo(itemView.context, editViewModel)
        MatrixUtil.setScreenMatrixConfig(lockWallpaperStyle.lockWallpaperImageMatrix, viewModel.isMainScreen)
        val currentMatrix = MatrixUtil.parseWallpaperMatrix(lockWallpaperStyle.lockWallpaperImageMatrix)
        // The scaled matrix uses the second and third display card values, the screen density and
        // the parsed matrix version.
        val matrix = MatrixUtil.buildScaledMatrix(
            currentMatrix.wallpaper1,
            displayCardInfo.second,
            displayCardInfo.third,
            viewModel.activity.resources.displayMetrics.densityDpi,
            version = currentMatrix.version
        )

        // Taken before the asynchronous chain, so the flush receives the request time, not the
        // completion time.
        val flushTime = System.currentTimeMillis()
        // Order: apply the wallpaper, then remove the mark, then flush with the matrix computed
        // above.
        applyChangedWallpaper(args, fromInit) {
            removeMark(fromInit) {
                flushWallpaperResult(
                    flushTime,
                    enlargeStaticWallpaperOn,
                    needUpdateEnlargeWallpaperState,
                    doAnim,
                    initLivePhoto,
                    lockWallpaperStyle,
                    args,
                    fromInit,
                    matrix
                )
            }
        }
    }

}
