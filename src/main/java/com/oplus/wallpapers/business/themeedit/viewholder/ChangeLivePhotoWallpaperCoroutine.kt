/*
 * Applies the blur effect for a live photo wallpaper. Without an original bitmap it returns at
 * once. It may first post an event-finish notice on the main thread. It then builds a blur result
 * callback and a matrix animation listener that share one flag, and passes both to the fill
 * helper's applyBlurEffect. When the listener reports the olive play size at animation end, the
 * flag keeps the blur callback from reporting it a second time.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import com.google.android.material.animation.MatrixEvaluator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun changeLivePhotoWallpaper(
    tiltShiftData: TiltShiftData,
    holder: WallpaperEditViewHolder<*>,
    isLivePhotoOpen: Boolean,
    targetMatrix: Matrix,
    isLiveThemeInspiration: Boolean,
    blurMatrix: Matrix?,
    isResetMatrix: Boolean,
    glassParams: GlassEffectParams,
    isReOpen: Boolean,
    noFillMatrix: Matrix,
    notifyOliveSize: Boolean,
    callback: (() -> Unit)?,
    endMatrix: Matrix?,
    evaluator: MatrixEvaluator,
    startMatrix: Matrix
) {
    // Every later play size report uses this bitmap's width and height.
    val savedBitmap = tiltShiftData.origin ?: return
    LogUtils.log(
        holder.tag,
        "changeWallpaperWhenLivePhoto, isLivePhotoOpen:$isLivePhotoOpen target matrix: $targetMatrix ")
    // This runs only for a live theme inspiration whose home wallpaper follows the lock wallpaper.
    // The coroutine waits for the main-thread dispatch to finish before it starts the blur.
    if (isLiveThemeInspiration && LiveThemeDataUtil.isHomeFollowingLockWallpaper(holder.viewModel.themeData)) {
        withContext(Dispatchers.Main) {
            notifyWallpaperChanged(holder)
        }
    }
    // A fresh flag, false at start, is created on each call and shared by reference, so the
    // callback sees what the listener writes.
    val oliveSizeNotified = Ref.BooleanRef()
    // Lock holders read the lock style's playable media and others read the home style's. Any null
    // in the chain leaves the video null.
    val playableEntity = if (holder is LockViewHolder) holder.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
    else holder.viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity

    val blurCallback = LivePhotoEffectCallback(
        holder,
        isLiveThemeInspiration,
        targetMatrix,
        isLivePhotoOpen,
        glassParams,
        isReOpen,
        savedBitmap,
        noFillMatrix,
        notifyOliveSize,
        oliveSizeNotified,
        callback,
    )

    val evaluatorAnimationListener = OliveMatrixAnimationListener(
        endMatrix,
        evaluator,
        startMatrix,
        savedBitmap,
        holder,
        isLivePhotoOpen,
        notifyOliveSize,
        oliveSizeNotified,
        noFillMatrix,
        targetMatrix,
        isLiveThemeInspiration,
    )

    // The positional sixth argument is true only when a blur matrix was passed.
    holder.fillHelper.applyBlurEffect(
        blurWrapper = holder.fillWrapper,
        video = playableEntity,
        tiltShiftData = tiltShiftData,
        preJob = holder.fillJob,
        glassEffectMatrix = targetMatrix,
        blurMatrix != null,
        setScene = 3,
        callback = blurCallback,
        eventUpdateX = evaluatorAnimationListener,
        blurMatrix = blurMatrix,
        isResetMatrix = isResetMatrix,
    )
}
