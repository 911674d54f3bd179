/*
 * Puts the first rendered frame onto a ScalableView: it sets the preview drawable, applies a
 * display matrix (adjusted when the fold state has changed), then notifies the listener.
 * LoadPreviewBitmapJob creates it and runs it on the main dispatcher, because it changes the view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

internal class ApplyFirstFrameJob(
    private val outer: OLiveFunction,
    private val view: ScalableView?,
    private val drawable: BitmapDrawable?,
    private val matrix: Matrix?,
    private val lastFoldOpen: Boolean,
    private val listener: OLiveFunction.OLivePhotoListener?
) {
    fun applyFirstFrame() {
        // The drawable and the matrix are each applied only when the scene's playable entity
        // exists and is not a built-in mix video.
        val deskEntity = outer.getPlayableMediaEntity(outer.wrapper.scene == FunctionScene.LOCK)
        if (deskEntity != null && !deskEntity.isBuiltInMixVideo) {
            view?.setImageDrawable(drawable)
        }
        if (matrix != null) {
            val entity = outer.getPlayableMediaEntity(outer.wrapper.scene == FunctionScene.LOCK)
            if (entity != null && !entity.isBuiltInMixVideo) {
                val curLastFoldState = lastFoldOpen
                val curFoldState = DisplayUtils.isSystemFoldingOpen(outer.wrapper.context)
                val isFoldOnlyDeviceState = DisplayUtils.isFoldOnlyDeviceState(outer.wrapper.context)
                // When the fold state differs from lastFoldOpen on a fold-only device, the matrix
                // is saved under the old state and converted with getFoldStateMatrix. Otherwise it
                // is used as is.
                if ((curLastFoldState != curFoldState) && isFoldOnlyDeviceState) {
                    LogUtils.log(
                        outer.logTag,
                        "onRenderFirstFrame fold state changes: $curLastFoldState  $matrix"
                    )
                    val savedMatrix = ThemeEditUtil.saveMatrix(matrix, matrix, outer.wrapper.viewModelAggr, curLastFoldState)
                    view?.setImageMatrix(ThemeEditUtil.getFoldStateMatrix(outer.wrapper.context, outer.wrapper.viewModelAggr, savedMatrix, isWallpaper1 = true, useCardInfo = true))
                } else {
                    view?.setImageMatrix(matrix)
                }
            }
        }
        // Called on every path, even when nothing was applied, so the listener is never left
        // waiting.
        listener?.onRenderedFirstFrame()
    }
}
