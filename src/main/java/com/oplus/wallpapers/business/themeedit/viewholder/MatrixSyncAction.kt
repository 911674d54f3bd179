/*
 * Runs after a wallpaper change: it resets effects, copies the active view's image matrix into the
 * depth view, and announces a live photo state change for the lock scene.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene

internal class MatrixSyncAction(private val holder: LockViewHolder) : Function0<Unit> {
    override fun invoke() {
        holder.resetEffectIfRequired()
        if (holder.viewModelAggr.isLivePhotoEnabled()) {
            holder.wallpaperView.imageMatrix?.let {
                holder.updateDepthViewMatrix(it)
            }
        } else {
            holder.wallpaperLayer?.imageMatrix?.let {
                holder.updateDepthViewMatrix(it)
            }
        }
        holder.viewModelAggr.sendLivePhotoStateChanged(FunctionScene.LOCK)
    }
}
