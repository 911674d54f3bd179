/*
 * Action that, when invoked, applies a live photo state of true for the holder's host activity and
 * target type.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoEditBridge

internal class LivePhotoAction(private val holder: DesktopViewHolder) : () -> Unit {
    override fun invoke() {
        LivePhotoEditBridge.applyLivePhotoState(
            holder.viewModel.hostActivity(), true, holder.viewModel.targetType()
        )
    }
}
