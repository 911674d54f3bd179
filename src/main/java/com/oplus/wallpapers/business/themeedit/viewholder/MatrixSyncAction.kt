package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoEditBridge

internal class MatrixSyncAction(private val holder: LockViewHolder) : Function0<Unit> {
    override fun invoke() {
        holder.resetEffectIfRequired()
        // The matrix comes from the wallpaper view while live photo is on, and from the scalable
        // view otherwise. A null matrix skips the update, but the notification is still sent.
        if (holder.getLivePhotoState().isEnabled()) {
            holder.getWallpaperView().imageMatrix?.let {
                holder.updateMatrix(it)
            }
        } else {
            holder.scalableView?.imageMatrix?.let {
                holder.updateMatrix(it)
            }
        }
        LivePhotoEditBridge.notifyLivePhotoChanged(
            holder.viewModelAggr.activity,
            true,
            holder.viewModelAggr.getLivePhotoInfo()
        )
    }
}
