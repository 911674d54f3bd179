/*
 * Blur callback that, when a tilt-shift blur result arrives, passes it to the view holder, reports
 * the glass filter result and then runs the caller's callback. Image changes go straight to the
 * holder.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams

internal class ApplyEffectCallback internal constructor(
    private val holder: WallpaperEditViewHolder<*>,
    private val glassParams: GlassEffectParams,
    private val callback: () -> Unit
) : MirrorTiltShiftFunction.BlurCallback {
    override fun onBlurResult(
        status: Int,
        isColorWallpaper: Boolean,
        isPreviewEffect: Boolean,
        bitmap: Bitmap?
    ) {
        holder.onShiftBlurComplete(
            status,
            isColorWallpaper,
            isPreviewEffect,
            bitmap
        )
        holder.onGlassFilterResult(glassParams, true)
        // Changed glass filter data is pushed only while the holder reports a wallpaper change.
        // Clearing the flag afterwards means a later result pushes it again only if a new change
        // is flagged.
        if (holder.hasWallpaperChangedValue()) {
            holder.onGlassFilterDataChanged(glassParams)
            holder.setWallpaperChanged(false)
        }
        callback()
    }

    override fun onImageSet(view: View, bitmap: Bitmap?) {
        holder.onViewBitmapChanged(view, bitmap)
    }
}
