/*
 * Callback that logs, dispatches preview visibility false to the holder with the argument 2, and
 * then calls the holder's resetReady.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.utils.LogUtils

class RenderedFirstFrameAction(private val holder: DesktopViewHolder) : () -> Unit {
    override fun invoke() {
        LogUtils.info(holder.tag, "onRenderedFirstFrame() showWallpaperPreview false")
        DesktopViewHolder.dispatchPreviewVisibility(
            holder,
            false,
            2
        )
        holder.resetReady()
    }
}
