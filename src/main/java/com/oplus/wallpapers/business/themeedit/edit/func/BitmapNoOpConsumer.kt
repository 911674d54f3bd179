package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

/** 忽略 Bitmap 更新 */
object BitmapNoOpConsumer : (Bitmap) -> Unit {

    /**
     * Stands in where a bitmap callback is required but updates must be dropped.
     */
    override fun invoke(ignore: Bitmap) {
        // Do nothing
    }
}
