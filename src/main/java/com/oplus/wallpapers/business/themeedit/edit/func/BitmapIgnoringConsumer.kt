package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.Bitmap

/** 忽略 Bitmap 更新 */
object BitmapIgnoringConsumer : (Bitmap) -> Unit {

    override fun invoke(ignore: Bitmap) {
        // Do nothing
    }
}
