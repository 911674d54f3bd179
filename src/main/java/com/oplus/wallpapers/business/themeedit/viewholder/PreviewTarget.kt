/*
 * Acts as a Glide target for a Drawable. When loading succeeds, onResourceReady hands the drawable
 * to showDrawable, which turns it into a bitmap on an IO coroutine and prepares the wallpaper with
 * the captured flags, matrix and source. If that conversion yields null, or Glide reports a
 * failure, onLoadFailed clears the loaded state and requests a reset.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Glide 加载目标：在 IO 线程把图片转为位图后准备壁纸，失败时回到主线程处理
 */
class PreviewTarget(
    private val holder: DesktopViewHolder,
    private val isHome: Boolean,
    private val isLock: Boolean,
    private val matrix: Matrix?,
    private val keepRatio: Boolean,
    private val source: String,
) : CustomTarget<Drawable>() {
    fun showDrawable(resourceDrawable: Drawable, transition: Transition<in Drawable>?) {
        // Both the conversion and the preparation run on an IO thread, off Glide's callback
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = BitmapUtils2.drawableToBitmap(resourceDrawable)
            if (bitmap != null) {
                DesktopViewHolder.prepareWallpaperBitmapFor(
                    holder, bitmap, isHome, isLock, matrix, keepRatio, source
                )
            } else {
                // Failure handling changes holder UI state, so it runs on the Main dispatcher as a
                // child of this coroutine.
                launch(Dispatchers.Main) {
                    onLoadFailed(null)
                }
            }
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        showDrawable(resource, transition)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Only logs; nothing held by this target is released here.
        LogUtils.i(holder.tag, "wallpaperGenerate, onLoadCleared")
    }

    /**
     * Reached both on Glide failures and on a null conversion, which passes a null drawable. It
     * re-enables scrolling, hides the preview, marks lock and home as not loaded, and then asks
     * for a reset.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        holder.callSendScrollEnable()
        LogUtils.i(holder.tag, "onLoadFailed() showWallpaperPreview false, onLoadFailed: $errorDrawable")
        DesktopViewHolder.dispatchPreviewVisibility(holder, false, 1)
        DesktopViewHolder.setLockLoaded(holder, false)
        DesktopViewHolder.setHomeLoaded(holder, false)
        DesktopViewHolder.onResetRequested(holder)
    }
}
