/*
 * Converts a drawable to a bitmap and hands it to the holder along with the matrix and the depth
 * and animation flags. If the conversion returns null, the failure is reported through the load
 * target that started the work.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun applyDrawableCoroutine(
    scope: CoroutineScope,
    drawable: Drawable,
    holder: LockViewHolder,
    matrix: Matrix?,
    useDepth: Boolean,
    useAnimation: Boolean,
    drawableLoadTarget: DrawableLoadTarget
) {
    val bitmap = BitmapUtils2.drawableToBitmap(drawable)
    if (bitmap != null) {
        holder.changeWallpaperLimited(
            bitmap,
            matrix,
            useDepth,
            useAnimation,

            )
    } else {
        // On a failed conversion a coroutine on the Main dispatcher runs the target's
        // onLoadFailed, which resets the holder and falls back to the default wallpaper.
        scope.launch(Dispatchers.Main) {
            notifyLoadFailedCoroutine(drawableLoadTarget)
        }
    }
}
