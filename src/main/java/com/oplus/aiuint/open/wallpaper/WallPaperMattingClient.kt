/*
 * Exposes wallpaper matting and plugin initialization by wrapping each request in an action that
 * is passed to the inherited runAction. That action forwards the arguments unchanged to a
 * WallpaperMattingDetector, which is built from the same context. When runAction yields null, each
 * method substitutes a fixed fallback, so neither public method returns null.
 */
package com.oplus.aiuint.open.wallpaper

import android.content.Context
import android.graphics.Bitmap

import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.aiuint.open.wallpaper.plugin.WallpaperMattingInputSlot
import com.oplus.aiuint.open.wallpaper.plugin.WallpaperMattingOutputSlot
import com.oplus.aiunit.core.AIConnector

import com.oplus.aiunit.core.utils.AILog

/**
 * Wallpaper Matting Client
 */
class WallPaperMattingClient(context: Context) : AIConnector<WallpaperMattingInputSlot, WallpaperMattingOutputSlot>(
    context,
    WallpaperMattingDetector(context),
    TAG
) {

    companion object {
        private const val TAG = "WallPaperMattingClient"
    }

    /**
     * 抠图
     */
    @JvmOverloads
    fun matting(
        isNormalMode: Boolean,
        bitmap: Bitmap,
        aestheticsScore: Float = 0f,
        labelArray: IntArray = intArrayOf(),
        onlyCheck: Boolean = false
    ): WallPaperMattingResult {
        // Only the labels are logged here; the bitmap and the score are not.
        AILog.d(
            TAG,
            "[matting] AI SDK, labelList: ${labelArray.joinToString()}"
        )

        // If runAction gives null, the caller receives a result with errorCode -1 instead.
        return runAction(object : Action<WallPaperMattingResult> {
            override fun run(): WallPaperMattingResult? {
                // The constructor hands a WallpaperMattingDetector to the superclass, and this
                // cast relies on that.
                val client = detector as WallpaperMattingDetector
                return client.matting(isNormalMode, bitmap, aestheticsScore, labelArray, onlyCheck)
            }
        }) ?: WallPaperMattingResult(
            errorCode = -1,
            msg = "未知错误"
        )
    }

    @JvmOverloads
    fun init(): String {
        // Returns the version name read by the detector, or the string "1000" when runAction gives
        // null.
        return runAction(object : Action<String> {
            override fun run(): String? {
                val client = detector as WallpaperMattingDetector
                return client.init()
            }
        }) ?: "1000"
    }
}
