/*
 * Blur callback that passes the blur result to the holder and then puts the saved bitmap back with
 * applyEffectBitmap, so the saved image follows whatever the blur produced. Image changes go to
 * the holder, and the caller's callback runs last.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction

internal class SaveBitmapCallback (
    private val holder: WallpaperEditViewHolder<*>,
    private val savedBitmap: Bitmap,
    private val callback: () -> Unit
): MirrorTiltShiftFunction.BlurCallback {
    override fun onBlurResult(
        status: Int,
        effectNotifyScene: Boolean,
        isRefreshScene: Boolean,
        bitmap: Bitmap?
    ) {
        holder.onShiftBlurComplete(
            status,
            effectNotifyScene,
            isRefreshScene,
            bitmap
        )
        holder.applyEffectBitmap(savedBitmap)
        callback()
    }

    override fun onImageSet(
        view: View,
        bitmap: Bitmap?
    ) {
        holder.onViewBitmapChanged(view, bitmap)
    }
}
