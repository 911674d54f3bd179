/*
 * Turns a request into input for the "wallpaper_matting" unit. Each public method first records an
 * action name under one custom parameter key. matting then also adds the bitmap and the entry
 * serialized as a JSON string. The detector calls one of these methods on a fresh slot before
 * processing.
 */
package com.oplus.aiuint.open.wallpaper.plugin

import android.graphics.Bitmap
import android.util.Log

import com.google.gson.Gson
import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.BitmapInputSlot
import com.oplus.aiunit.core.utils.AILog

/**
 * Wallpaper Matting InputSlot
 */
class WallpaperMattingInputSlot(aiContext: AIContext) : BitmapInputSlot(aiContext) {

    companion object {
        private const val TAG = "WallpaperMattingInputSlot"
    }

    /**
     * 设置行为类型
     */
    private fun putActionEvent(eventName: String) {
        // Both init and matting write this same key, so whichever ran last decides the action.
        putParam("face_feature_plugin_param_name", eventName)
    }

    private fun putParam(paramName: String, param: String) {
        Log.d(TAG, "[putParam] AI SDK, paramName: $paramName param: $param")
        setCustomParam(paramName, param)
    }

    fun init() {
        putActionEvent("wallpaper_matting_plugin_init")
    }

    fun matting(bitmap: Bitmap, entry: WallPaperMattingEntry) {
        putActionEvent("wallpaper_matting_plugin_matting")
        setValue(bitmap, false)
        // Gson writes each of the entry's fields, with labelArray as a JSON array of numbers.
        val json = Gson().toJson(entry)
        AILog.d(TAG, "[matting] AI SDK, jsonSource.length: ${json.length}")
        setJsonSource(json)
    }
}
