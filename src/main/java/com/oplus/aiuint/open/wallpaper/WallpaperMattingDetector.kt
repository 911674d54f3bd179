/*
 * Runs one request per call against the "wallpaper_matting" unit. Each method builds a fresh input
 * and output slot pair, fills the input, calls the inherited process with both slots, then reads
 * the answer from the output. Slots are never reused across calls.
 */
package com.oplus.aiuint.open.wallpaper

import android.content.Context
import android.graphics.Bitmap

import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingEntry
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.aiuint.open.wallpaper.plugin.WallpaperMattingInputSlot
import com.oplus.aiuint.open.wallpaper.plugin.WallpaperMattingOutputSlot
import com.oplus.aiunit.core.base.FrameDetector

class WallpaperMattingDetector(context: Context) : FrameDetector<WallpaperMattingInputSlot, WallpaperMattingOutputSlot>(context, "wallpaper_matting") {
    override fun createInputSlot() = WallpaperMattingInputSlot(this)
    override fun createOutputSlot() = WallpaperMattingOutputSlot(this)

    /**
     * The input must be filled before process, and the output read only after it.
     */
    fun init(): String {
        val inputSlot = createInputSlot()
        val outputSlot = createOutputSlot()
        inputSlot.init()
        process(inputSlot, outputSlot)
        return outputSlot.getVersionName()
    }

    /**
     * Here onlyCheck defaults to false, matching the client's default.
     */
    fun matting(isNormalMode: Boolean, bitmap: Bitmap, aestheticsScore: Float, labelArray: IntArray, onlyCheck: Boolean = false): WallPaperMattingResult? {
        val inputSlot = createInputSlot()
        val outputSlot = createOutputSlot()
        val entry = WallPaperMattingEntry(isNormalMode, aestheticsScore, labelArray, onlyCheck)
        inputSlot.matting(bitmap, entry)
        process(inputSlot, outputSlot)
        return outputSlot.getMattingResult()
    }
}
