/*
 * Hands every lock bitmap it receives straight to the view's scaleBitmapAsync, with no checks of
 * its own.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

/** 将收到的 Bitmap 交给 applyScaledBitmap */
class LockBitmapApplier(private val view: DesktopFunctionView) : (Bitmap) -> Unit {

    override fun invoke(lockBitmap: Bitmap) {
        view.apply { scaleBitmapAsync(lockBitmap) }
    }
}
