/*
 * Relays tilt-shift blur callbacks to the lock screen holder, then applies the bitmap and flag
 * given at construction once the holder has handled the result.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BitmapEditCallback(
    private val holder: LockViewHolder,
    private val bitmap: Bitmap?,
    private val isFlag: Boolean
) : MirrorTiltShiftFunction.BlurCallback {
    override fun onBlurResult(editType: Int, isChanged: Boolean, isApplied: Boolean, changedIconBitmap: Bitmap?) {
        holder.onShiftBlurComplete(editType, isChanged, isApplied, changedIconBitmap)
        holder.releaseDepth(holder)
        holder.resetEffectIfRequired()
        // A new scope is made for each result and is never cancelled here; the apply step is
        // dispatched to the main thread and runs after this callback returns.
        CoroutineScope(Dispatchers.Main).launch {
            ApplyBitmapCoroutine(holder, bitmap, isFlag).invoke()
        }
    }

    override fun onImageSet(view: View, bitmap: Bitmap?) {
        holder.onViewBitmapChanged(view, bitmap)
    }
}
