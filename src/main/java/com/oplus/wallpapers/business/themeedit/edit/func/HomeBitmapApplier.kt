/*
 * Hands every home bitmap it receives straight to the view's scaleBitmapAsync, with no checks of
 * its own.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

/** 将收到的 Bitmap 交给 applyScaledBitmap */
class HomeBitmapApplier(private val view: DesktopFunctionView) : (Bitmap) -> Unit {

    override fun invoke(homeBitmap: Bitmap) {
        view.apply { scaleBitmapAsync(homeBitmap) }
    }
}
