/*
 * Blur callback for the live photo path. It marks the filter effect as changing when the blur
 * starts and clears that mark on failure or at the end of a result. On a result it sets the target
 * matrix on the wallpaper layer and hides the static view when the live photo is open. It then
 * either restores the original or applies the glass effect, and reports the olive play size unless
 * the animation listener already has. Finally it runs the optional callback and schedules input to
 * be enabled again.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditInputUtils
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref

internal class LivePhotoEffectCallback (
    private val holder: WallpaperEditViewHolder<*>,
    private val isLiveThemeInspiration: Boolean,
    private val targetMatrix: Matrix,
    private val isLivePhotoOpen: Boolean,
    private val glassParams: GlassEffectParams,
    private val isReOpen: Boolean,
    private val savedBitmap: Bitmap,
    private val noFillMatrix: Matrix,
    private val notifyOliveSize: Boolean,
    private val oliveSizeNotified: Ref.BooleanRef,
    private val callback: (() -> Unit)?,
): MirrorTiltShiftFunction.BlurCallback {
    override fun onStart(tag: String) {
        super.onStart(tag)
        holder.setFilterEffectChanging(isLiveThemeInspiration, true)
        // For non-inspiration themes the effect is marked not ready at start and ready again when
        // the blur result arrives.
        if (!isLiveThemeInspiration) holder.setEffectReady(false)
        ThemeEditInputUtils.setInputEnabledDelayed(holder.viewModel.context)
    }

    override fun onBlurFailed(tag: String) {
        super.onBlurFailed(tag)
        // A failure after onStart brings no result, so the changing flag is cleared here.
        holder.setFilterEffectChanging(isLiveThemeInspiration, false)
    }

    override fun onBlurResult(
        status: Int,
        isColorWallpaper: Boolean,
        isPreviewEffect: Boolean,
        bitmap: Bitmap?
    ) {
        if (!isLiveThemeInspiration) holder.setEffectReady(true)
        // The layer takes the target matrix before any other result handling. A null layer skips
        // this step.
        holder.wallpaperLayer?.imageMatrix = targetMatrix
        // With the live photo open, the static wallpaper view loses its drawable and becomes GONE,
        // and the layer drops its touch listener.
        if (isLivePhotoOpen) {
            holder.wallpaperView.setImageDrawable(null)
            holder.wallpaperView.visibility = View.GONE
            holder.wallpaperLayer?.setOnTouchListener(null)
        }

        holder.onShiftBlurComplete(
            status,
            isColorWallpaper,
            isPreviewEffect,
            bitmap
        )
        // 无模糊且无特效时直接恢复原图
        if (!glassParams.blurParams.isBlurEnable && glassParams.effectMaterial == EffectMaterial.noEffect) {
            // The saved original is reapplied only on reopen. In both cases matrix listeners are
            // cleared and the filter is reported as disabled.
            if (isReOpen) {
                holder.applyEffectBitmap(savedBitmap)
            }
            holder.wallpaperView.clearMatrixListeners()
            holder.onFilterEnableChanged(false)
        } else {
            // Any enabled blur or any effect material leads to the glass effect being applied
            // again with this call's parameters.
            holder.applyGlassEffect(
                glassParams,
                true
            )
        }

        // 内置混合视频使用未填充的矩阵
        val playableEntity = holder.getPlayableEntity()
        // This stays null for anything other than a built-in mix video, so the size event then
        // carries no play size info.
        val playSizeInfo = if (playableEntity?.isBuiltInMixVideo == true) {
            LogUtils.log(
                holder.tag,
                "changeWallpaperWhenLivePhoto, noFillMatrix:$noFillMatrix origin: " +
                            "${savedBitmap.width} * ${savedBitmap.height} "
            )
            OlivePlaySizeInfo(noFillMatrix, savedBitmap.width, savedBitmap.height)
        } else null
        // 动画过程中尚未通知过时才在此通知
        if (notifyOliveSize && !oliveSizeNotified.element) {
            // Inspiration themes use the extended size event and other themes the plain one. Both
            // events receive the open state.
            if (isLiveThemeInspiration) {
                ThemeEditEventHelper.dispatchOliveSizeChangeEx(
                    holder.viewModel,
                    isLivePhotoOpen,
                    playSizeInfo
                )
            } else {
                ThemeEditEventHelper.dispatchOliveSizeChange(
                    holder.viewModel,
                    isLivePhotoOpen,
                    playSizeInfo
                )
            }
        }

        // The changing mark is cleared only after all result handling above, including the size
        // report.
        holder.setFilterEffectChanging(isLiveThemeInspiration, false)
        // The optional caller callback runs before input enabling is scheduled.
        callback?.invoke()
        ThemeEditInputUtils.setInputEnabledDelayed(holder.viewModel.context)
    }

    override fun onImageSet(
        view: View,
        bitmap: Bitmap?
    ) {
        holder.onViewBitmapChanged(view, bitmap)
    }
}
