/*
 * Sets the bitmap as the depth bitmap on the holder's registered view-model aggregate, and does
 * nothing when none is registered.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry

internal suspend fun applyDepthBitmapCoroutine(holder: LockViewHolder, bitmap: Bitmap) {
    ViewModelManagerRegistry.getViewModelAggr(holder.viewModelAggr)?.setDepthBitmap(bitmap)
}
