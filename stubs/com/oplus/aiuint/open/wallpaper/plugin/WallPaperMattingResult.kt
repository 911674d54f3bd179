// Stand-in for the maker's AI wallpaper-matting plugin class WallPaperMattingResult: the plugin's answer (mask and effect bitmaps, body count, codes).
package com.oplus.aiuint.open.wallpaper.plugin

import android.graphics.Bitmap

class WallPaperMattingResult(
    var errorCode: Int = 0,
    var msg: String? = null
) {
    var code: Int = 0
    val errorMsg: String? get() = msg
    var pluginVersion: String? = null
    var maskBodyCount: Int = 0
    var maskPath: Array<android.graphics.PointF>? = null

    @Transient
    private var mask: Bitmap? = null

    @Transient
    var effectBitmap: Bitmap? = null

    @get:JvmName("resultBitmapValue")
    @set:JvmName("resultBitmapValue")
    var resultBitmap: Bitmap?
        get() = mask
        set(value) {
            mask = value
        }

    fun setResultBitmap(bitmap: Bitmap?) {
        mask = bitmap
    }
}
