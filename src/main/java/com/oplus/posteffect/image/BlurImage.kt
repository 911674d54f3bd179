/*
 * Wraps a bitmap together with a one-shot cleaner and a cached BitmapShader. recycle marks the
 * image recycled, drops the shader and runs the cleaner once; it does not recycle the bitmap
 * itself. After that, getBitmap returns null while requireBitmap and requireShader throw.
 */
package com.oplus.posteffect.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader.TileMode
import com.oplus.posteffect.util.BlurLog

/**
 * 模糊图片的持有与回收管理类
 */
class BlurImage(bitmap: Bitmap, cleaner: () -> Unit) {

    private val bitmap: Bitmap
    private var shader: BitmapShader? = null
    private var tileMode: TileMode = TileMode.MIRROR
    private var cleaner: (() -> Unit)?
    private var recycled = false

    init {
        this.bitmap = bitmap
        this.cleaner = cleaner
        // A bitmap that is already recycled makes the image start as recycled, so recycle returns
        // early and the cleaner never runs.
        this.recycled = bitmap.isRecycled
        if (recycled) {
            BlurLog.debug(TAG, "The bitmap has been recycled in the initial state.")
        }
    }

    fun getBitmap(): Bitmap? {
        if (recycled) {
            BlurLog.info(TAG, "[get] image is already recycled")
            return null
        }
        return bitmap
    }

    fun getHeight(): Int {
        return bitmap.height
    }

    fun getWidth(): Int {
        return bitmap.width
    }

    fun isRecycled(): Boolean {
        return recycled
    }

    fun recycle() {
        if (recycled) {
            return
        }
        recycled = true
        shader = null
        cleaner?.invoke()
        cleaner = null
    }

    fun requireBitmap(): Bitmap {
        if (recycled) {
            throw IllegalStateException("[require] image is already recycled")
        }
        return bitmap
    }

    fun requireShader(tileMode: TileMode): BitmapShader {
        check(!recycled && !bitmap.isRecycled) { "[requireShader] image is already recycled" }
        var shader = this.shader
        // The shader is reused only while the tile mode matches; alternating MIRROR and CLAMP
        // requests builds a new shader on every call.
        if (shader != null && this.tileMode == tileMode) {
            return shader
        }
        this.tileMode = tileMode
        shader = BitmapShader(bitmap, tileMode, tileMode)
        this.shader = shader
        return shader
    }

    companion object {
        private const val TAG = "BlurImage"
    }
}
