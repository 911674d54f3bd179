package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperComponentUtils
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.x0

class LockViewHolder(itemView: View, lifecycle: Lifecycle, viewModel: ViewModelAggregator) :
    WallpaperEditViewHolder<LockscreenView>(itemView, lifecycle, viewModel) {

    private var cachedBitmap: Bitmap? = null

    private var isMatted = false

    private var isDepthMediaEmpty = false

    private var isDepthReady = false

    private var isResourceReady = false

    private fun updateDepthSwitchState(isDepthEnable: Boolean, isDepthSwitchOn: Boolean) {
        ViewModelManagerRegistry.findLinkedViewModel(viewModel)?.let { linkedViewModel ->
            linkedViewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
                if (lockWallpaperStyle.isLockFollowOtherScreen
                    || viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
                ) {
                    // Runs when either this screen or the linked one follows the other screen. It
                    // needs this view model's lock style and its playable media entity to be
                    // non-null.
                    lockWallpaperStyle.playableMediaDBEntity =
                        ParcelableUtils.copyParcelable(viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity!!)
                    ThemeStateEvents.applyThemeState(linkedViewModel, isDepthSwitchOn, isDepthEnable)
                    linkedViewModel.updateDepthRangeSwitch(lockWallpaperStyle.isDepthRangeSwitchOn)
                    (template as LockscreenView).refreshLayers()
                }
            }
        }
    }

    private fun onWallpaperResourceReady(
        resourceDrawable: Drawable, matrix: Matrix, doAnim: Boolean, fromInit: Boolean
    ) {
        // Resets isMatted, so updateDepthViewMatrix refuses changes until matting sets it again. A
        // missing lock style gives a fill height of 0.
        isResourceReady = true
        isDepthReady = true
        isMatted = false
        LogUtils.d(getLogTag(), "changeWallpaperResourceReady matrix $matrix")
        doFillOrShowWallpaper(
            resourceDrawable,
            doAnim,
            fromInit,
            matrix,
            null,
            false,
            viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.fillHeight
                ?: 0
        )
    }

    // 更新深度视图的Matrix
    private fun updateDepthViewMatrix(matrix: Matrix) {
        // Guards run in this order: no depth matrix change before matting, while the depth media
        // is empty, or outside edit state 0.
        if (!isMatted) {
            LogUtils.d(getLogTag(), "not allow to change depth state before matting")
            return
        }

        if (isDepthMediaEmpty) {
            LogUtils.d(getLogTag(), "not allow to change depth state while dragging")
            return
        }

        if (viewModel.editState != 0) {
            LogUtils.d(
                getLogTag(),
                "checkDepthViewVisibleEnable not edit state return, state=${viewModel.editState}"
            )
            return
        }
        // This runs before the isDepthAllowed check, so the playable wallpaper is recovered even
        // when depth is not allowed.
        if (viewModel.needRecoverPlayableWallpaper()) {
            (template as LockscreenView).recoverPlayableWallpaper()
        }

        if (!viewModel.isDepthAllowed()) {
            LogUtils.d(getLogTag(), "not allow to use depth")
            return
        }

        val lockWallpaperStyle = viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle
        // Matrix(matrix) copies the argument, so the caller's matrix is never passed to
        // adjustMatrix.
        val matrixN = Matrix(matrix)
        LogUtils.d(TAG, "viewModel.isLockOliveOpen()=${LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeDataE3)} depthView?.imageMatrix=${getDepthView()?.imageMatrix} imageViewMatrix=${matrixN}")
        getDepthView()?.imageMatrix = (template as LockscreenView).adjustMatrix(matrixN)
        getDepthTextureView()?.setTransform((template as LockscreenView).adjustMatrix(matrixN))
        // Checked in order: video (only when lock playable is open), then live photo, then
        // built-in mix. The first match updates the depth rule state and returns, so
        // checkDepthViewVisible is skipped.
        viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.let { playableMediaDBEntity ->
            if ((playableMediaDBEntity.isVideo) && LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeDataE3)) {
                updateDepthRuleState(
                    lockWallpaperStyle!!, PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO
                )
                return
            }
        }
        viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.let { playableMediaDBEntity ->
            if (playableMediaDBEntity.isLivePhoto && playableMediaDBEntity.playableMediaIsOpen) {
                updateDepthRuleState(
                    lockWallpaperStyle!!, PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                )
                return
            }
        }

        viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.let { playableMediaDBEntity ->
            if (playableMediaDBEntity.isBuiltInMixVideo && playableMediaDBEntity.playableMediaIsOpen) {
                updateDepthRuleState(
                    lockWallpaperStyle!!, PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
                )
                return
            }
        }

        checkDepthViewVisible(matrix, viewModel.themeDataE3)
    }

    // 检查深度视图的可见性
    private fun checkDepthViewVisible(
        imageViewMatrix: Matrix, inspirationThemeData: InspirationThemeData?
    ) {
        val extLockWallpaperStyle = inspirationThemeData?.extThemeData?.extLockWallpaperStyle
        val lockWallpaperStyle = inspirationThemeData?.inspirationTheme?.lockWallpaperStyle
        // Default fill, or a spec fill height of 0, reads the raw depth bytes. Any other fill
        // reads the cached depth bytes.
        val depthViewBytesArray =
            if (fillHelper.isDefaultFill() || fillHelper.getSpecFillHeight() == 0) {
                extLockWallpaperStyle?.difference?.depthBitmapBytes
            } else {
                extLockWallpaperStyle?.difference?.cacheDepthBitmapBytes
            }
        // Falls back to 0 when the grandparent is not a COUIViewPager2.
        val curItem = (itemView.parent?.parent as? COUIViewPager2)?.currentItem ?: 0
        // With entryType 1 the synchronous check is skipped and only the launched update below
        // applies.
        if (viewModel.entryType != 1) {
            // Only the page at index 1 (when AOD is supported) or index 0 (when it is not)
            // recomputes the check from the bitmap. Other pages reuse the stored
            // isDepthRuleCheckPass. A missing depth bitmap width falls back to 1.
            val isCheckPass = if (curItem == if (AppFeatureUtil.isAodSupported()) 1 else 0) {
                (template as LockscreenView).adjustBitmapMatrix(
                    depthViewBytesArray, extLockWallpaperStyle?.difference?.depthBitmap?.width ?: 1, imageViewMatrix
                )
            } else {
                (lockWallpaperStyle?.isDepthRuleCheckPass ?: false).also {
                    LogUtils.d(
                        getLogTag(), "not need to checkDepthViewVisibleEnable for curItem=$curItem, isDepthRuleCheckPass=$it"
                    )
                }
            }

            updateDepthViewEnable(isCheckPass)
        }
        // This runs in addition to any result set above. When it runs, it sets enable to true only
        // if dontNeedShowDepthAfterShowFront() is true and isDepthRuleCheckPass is true.
        CoroutineScope(x0.c()).launch {
            val enable = !(!fillHelper.dontNeedShowDepthAfterShowFront()
                    || lockWallpaperStyle?.isDepthRuleCheckPass != true)
            updateDepthViewEnable(enable)
        }
    }

    private fun updateAodWallpaper(effectBitmap: Bitmap) {
        // The AOD drawable and the wallpaper view's current matrix are stored together, so both
        // are set from the same state.
        viewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.aodWallpaper =
            BitmapDrawable(viewModel.activity.resources, effectBitmap)
        viewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.matrix =
            getWallpaperView()?.imageMatrix
    }

    private fun updateLockWallpaperViews(lockWallpaperStyleN: LockWallpaperStyle) {
        // A lock wallpaper type of 3 on a special template disables both views and hides the
        // wallpaper. The tip text is shown only when the component is not a local file path and
        // lockFromThemeStore is not 3.
        if ((lockWallpaperStyleN.lockWallpaperType == 3) && ThemeEditUtil.isSpecialTemplate(
                template
            )
        ) {
            getWallpaperView()?.isEnabled = false
            getDepthView()?.isEnabled = false
            if (!WallpaperComponentUtils.isLocalFilePath(lockWallpaperStyleN.lockWallpaperComponentName) && lockWallpaperStyleN.lockFromThemeStore != 3) {

                (template as LockscreenView).clockTextView?.visibility = View.VISIBLE
                applyScaleType(ImageView.ScaleType.FIT_XY)
                (template as LockscreenView).clockTextView?.setText(R.string.third_live_wallpaper_tips)
                (template as LockscreenView).setWallpaperFrameVisible(false)
            } else {
                applyScaleType(ImageView.ScaleType.MATRIX)
                (template as LockscreenView).clockTextView?.visibility = View.GONE

                if (!viewModel.isWallpaperFrameHidden()) {
                    (template as LockscreenView).setWallpaperFrameVisible(true)
                }
            }
            (template as LockscreenView).setSceneViewClickable(false)
            (template as LockscreenView).setWallpaperVisible(false)
        } else {
            getWallpaperView()?.isEnabled = true
            getDepthView()?.isEnabled = true
            applyScaleType(ImageView.ScaleType.MATRIX)
            (template as LockscreenView).setSceneViewClickable(!AppFeatureUtil.isKgZoomWallpaperDisabled())
            (template as LockscreenView).setWallpaperVisible(viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn == true)
            (template as LockscreenView).clockTextView?.setText(R.string.wallpaper_crop_notification)

            if (!viewModel.isWallpaperFrameHidden()) {
                (template as LockscreenView).setWallpaperFrameVisible(true)
            }

            // A built-in mix video with playable open for LOCK hides the clock text and disables
            // the wallpaper view, undoing the enable made above.
            if (LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel.themeDataE3) && LiveThemeDataUtil.isPlayableOpenForScene(
                    viewModel.themeDataE3, FunctionScene.LOCK
                )
            ) {
                (template as LockscreenView).clockTextView?.visibility = View.GONE
                getWallpaperView()?.isEnabled = false
            } else {
                (template as LockscreenView).clockTextView?.visibility = View.VISIBLE
                getWallpaperView()?.isEnabled = true
            }
        }

        // The live flag follows type 3 even when the template is not special.
        getWallpaperStateHelper().setLiveWallpaper(lockWallpaperStyleN.lockWallpaperType == 3)
    }

    private fun updateDepthBitmap(
        depth: Bitmap?,
        isFromInit: Boolean
    ) {
        // Any exception is logged and swallowed. The difference fields then keep whatever was
        // assigned before the failure.
        try {
            if (isFromInit) {
                // Only the init call replaces cachedBitmap. Later calls leave it holding the first
                // depth.
                cachedBitmap = depth
            }
            val lockWallpaperStyle = viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle
            // Playable lock media that is open and has no valid wallpaper path keeps the depth as
            // given, without a height update.
            val notNeedUpdateDepthHeight =
                (lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia ?: false) && LiveThemeDataUtil.isLockPlayableOpen(
                    viewModel.themeDataE3
                ) && !InspirationThemeUtils.hasValidWallpaperPath(
                    lockWallpaperStyle?.lockWallpaperOnlineId,
                    lockWallpaperStyle?.lockImagePathForMixWallpaper
                )
            val depthBitmap = if (notNeedUpdateDepthHeight) depth else fillHelper.updateDepthHeight(depth)

            LogUtils.d(
                getLogTag(),
                "updateDepthBitmap, notNeedUpdateDepthHeight=$notNeedUpdateDepthHeight"
            )
            // cacheDepthBitmap is built from the raw depth only when the spec fill height is above
            // 0 and the bitmap is not recycled. Otherwise it is set to null.
            viewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.let { difference ->
                difference.cacheDepthBitmap =
                    depth?.takeIf { fillHelper.getSpecFillHeight() > 0 && !it.isRecycled }
                        ?.run { Bitmap.createBitmap(this) }
                difference.depthBitmap = depthBitmap
            }
        } catch (e: Exception) {
            LogUtils.e(getLogTag(), "updateDepthBitmap ${e.message}")
        }
    }

    companion object {
        private const val TAG = "LockViewHolder"
    }
}
