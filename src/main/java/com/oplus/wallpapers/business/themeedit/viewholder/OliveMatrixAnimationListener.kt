/*
 * Listener for the live photo wallpaper matrix animation, called as a (Boolean, Float) function.
 * Calls with isStart true interpolate between the start and end matrices and give the resulting
 * play size to the holder's live photo function. Calls with isStart false do something only when
 * the live photo is open and size notification is wanted. They then send one olive size event and
 * set the shared flag, so the blur result callback skips its own report.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.material.animation.MatrixEvaluator
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref

internal class OliveMatrixAnimationListener(
    private val endMatrix: Matrix?,
    private val evaluator: MatrixEvaluator,
    private val startMatrix: Matrix,
    private val savedBitmap: Bitmap,
    private val holder: WallpaperEditViewHolder<*>,
    private val isLivePhotoOpen: Boolean,
    private val notifyOliveSize: Boolean,
    private val oliveSizeNotified: Ref.BooleanRef,
    private val noFillMatrix: Matrix,
    private val targetMatrix: Matrix,
    private val isLiveThemeInspiration: Boolean,
) : (Boolean, Float) -> Unit {
    override fun invoke(isStart: Boolean, fraction: Float) {
        onAnimationUpdate(isStart, fraction)
    }

    /**
     * 壁纸矩阵动画监听
     */
    internal fun onAnimationUpdate(isStart: Boolean, fraction: Float) {
        if (isStart) {
            // Without an end matrix nothing is interpolated. For example, fraction 0.5 gives each
            // matrix value halfway between its start and end value.
            endMatrix?.let {
                val matrixEvl = evaluator.evaluate(fraction, startMatrix, it)
                val data = OlivePlaySizeInfo(matrixEvl, savedBitmap.width, savedBitmap.height)
                // A null live photo function skips the update.
                holder.livePhotoFunction?.setPlaySizeInfo(data)
            }
        } else {
            if (isLivePhotoOpen && notifyOliveSize) {
                // The flag is set before dispatching, so a blur result arriving later sees the
                // size as already reported.
                oliveSizeNotified.element = true
                val playableEntity = holder.getPlayableMediaEntity()
                val data =
                    if (playableEntity?.isBuiltInMixVideo == true) {
                        LogUtils.log(
                            holder.tag,
                            "changeWallpaperWhenLivePhoto notifyVideoPlayState, " +
                                    "noFillMatrix:$noFillMatrix " +
                                    "origin: ${savedBitmap.width} * ${savedBitmap.height} "
                        )
                        // 内置混合视频使用未填充的矩阵
                        OlivePlaySizeInfo(noFillMatrix, savedBitmap.width, savedBitmap.height)
                    } else {
                        // Other videos, or no playable entity at all, use the target matrix with
                        // the original bitmap's size.
                        OlivePlaySizeInfo(targetMatrix, savedBitmap.width, savedBitmap.height)
                    }

                // The event is chosen as in the blur result callback: extended for inspiration
                // themes, plain otherwise.
                if (isLiveThemeInspiration) {
                    ThemeEditEventHelper.dispatchOliveSizeChangeEx(
                        holder.viewModel,
                        isLivePhotoOpen,
                        data
                    )
                } else {
                    ThemeEditEventHelper.dispatchOliveSizeChange(
                        holder.viewModel,
                        isLivePhotoOpen,
                        data
                    )
                }
            }
        }
    }

}
