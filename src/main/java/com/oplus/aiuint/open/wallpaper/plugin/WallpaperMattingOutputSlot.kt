/*
 * Reads a matting result from a frame package. getMattingResult parses the slot's JSON with Gson
 * into a WallPaperMattingResult and passes it the bitmap that getBitmapResult fetches from the
 * parameter package under a fixed tag. Both result reads log any failure and return null instead
 * of throwing. getVersionName falls back to a fixed string when the version parameter is absent or
 * reading it throws.
 */
package com.oplus.aiuint.open.wallpaper.plugin

import android.graphics.Bitmap
import com.google.gson.Gson
import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameOutputSlot
import com.oplus.aiunit.core.data.IBitmap
import com.oplus.aiunit.core.utils.AILog

class WallpaperMattingOutputSlot(context: AIContext) : FrameOutputSlot(context) {

    private fun getBitmapResult(): Bitmap? {
        try {
            // The cast is nullable, so a null lookup gives a null bitmap, while a value of another
            // type throws and the catch turns it into null.
            val iBitMap =
                framePackage.getParamPackage().getParamCallback("wallpaper_matting_result_matting_bitmap_tag") as IBitmap?
            val bitmap = iBitMap?.bitmap
            if (bitmap != null) {
                AILog.d(TAG, "[getBitmapResult] AI SDK, get bitmap success: [${bitmap.width},${bitmap.height}]")
            }
            return bitmap
        } catch (e: Throwable) {
            AILog.e(TAG, "[getBitmapResult] AI SDK, get bitmap error: ${e.message}")
            return null
        }
    }

    fun getMattingResult(): WallPaperMattingResult? {
        val jsonResult = jsonResult ?: return null
        // Null and empty JSON both return here before parsing, so the bitmap is only fetched when
        // there is a result to attach it to.
        if (jsonResult.isEmpty()) return null
        AILog.d(TAG,"[getMattingResult] jsonResult: $jsonResult")
        return try {
            Gson().fromJson(jsonResult, WallPaperMattingResult::class.java).apply {
                setResultBitmap(getBitmapResult())
            }
        } catch (e: Throwable) {
            AILog.e(TAG,"[getMattingResult] : jsonResult: ${this.jsonResult} error: ${e.message}")
            null
        }
    }

    fun getVersionName(): String {
        val versionCode: String? = try {
            framePackage.getParamStr("custom::face_feature_plugin_version_code")
        } catch (e: Throwable) {
            null
        }
        return versionCode ?: "1000"
    }

    companion object {
        private const val TAG = "WallpaperMattingOutputSlot"
    }
}
