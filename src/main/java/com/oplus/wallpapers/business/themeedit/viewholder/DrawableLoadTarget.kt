/*
 * Glide target that receives the decoded wallpaper drawable for one lock view holder and keeps the
 * matrix and flags chosen when the request was made. A ready drawable is converted and applied on
 * an IO coroutine through applyDrawableCoroutine. That call gets this target back, so a failed
 * conversion also ends in onLoadFailed. On failure the holder is refreshed, depth and animation
 * are switched off and the default wallpaper is shown.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DrawableLoadTarget(
    private val holder: LockViewHolder,
    private val matrix: Matrix?,
    private val useDepth: Boolean,
    private val useAnimation: Boolean,
) : CustomTarget<Drawable>() {

    override fun onResourceReady(
        resourceDrawable: Drawable,
        transition: Transition<in Drawable>?
    ) {
        LogUtils.info(holder.tag, "onResourceReady")
        // A new IO scope is made for each delivery, so the bitmap conversion does not run on
        // Glide's callback thread.
        CoroutineScope(Dispatchers.IO).launch {
            applyDrawableCoroutine(
                this,
                resourceDrawable,
                holder,
                matrix,
                useDepth,
                useAnimation,
                this@DrawableLoadTarget
            )
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        LogUtils.info(holder.tag, "wallpaperGenerate, onLoadCleared")
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        LockViewHolder.onRefreshRequested(holder)
        // Depth and animation are cleared before the fallback wallpaper is applied.
        holder.setUseDepth(holder, false)
        holder.setAnimationEnabled(holder, false)
        super.onLoadFailed(errorDrawable)
        LogUtils.error(holder.tag, "wallpaperGenerate, onLoadFailed: ${errorDrawable}")
        holder.changeDefaultWallpaper()
    }
}
