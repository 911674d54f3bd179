/*
 * Shared bitmap callback that accepts any bitmap and does nothing with it.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

internal object EmptyBitmapCallback : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) { /* no-op */ }
}
