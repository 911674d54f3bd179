/*
 * Bitmap callback that takes a bitmap and does nothing with it.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

private object IgnoreBitmapFirst : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        // 不处理结果
    }
}
