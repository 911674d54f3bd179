/*
 * Reads the in-game time from a screenshot with an OCR game-time detector and returns it as a
 * string. Each call runs inside runAction, tags a fresh input slot with the game type's alias,
 * feeds the detector an image and reads the string result from a GameTimeOutputSlot. The bitmap
 * overload can crop a region near the top centre first, and falls back to the full bitmap when
 * cropping is off or the crop does not fit. The byte-array overload passes raw pixels, their size
 * and their format through unchanged.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.protocol.common.ImageFormat
import com.oplus.aiunit.vision.ActionClient
import com.oplus.aiunit.vision.common.GameType
import com.oplus.aiunit.vision.detector.ocr.OcrGameTimeDetector
import com.oplus.aiunit.vision.slot.ocr.GameTimeOutputSlot

/**
 * 游戏内时间识别客户端
 */
class GameTimeClient(context: Context) : ActionClient(
    context,
    OcrGameTimeDetector(context),
    TAG
) {

    @JvmOverloads
    fun process(
        bitmap: Bitmap, type: GameType = GameType.WZ,
        useRoiCrop: Boolean = true
    ): String? {
        return runAction(object : ActionClient.Action<String> {

            override fun run(): String? {
                val input =
                    detector.createInputSlot()
                input.setCustomParam("gametype", type.alias)
                val output = detector.createOutputSlot() as GameTimeOutputSlot
                // 裁剪输入图片，减少识别区域
                val cropBitmap: Bitmap? = when {
                    useRoiCrop -> {
                        try {
                            // WZ crops a 640x300 strip centred horizontally at the top. For
                            // example, width 1920 gives x = 960 - 320 = 640, covering columns 640
                            // to 1279. Images narrower than 640 or shorter than 300 make
                            // createBitmap throw.
                            if (type == GameType.WZ) {
                                Bitmap.createBitmap(
                                    bitmap, bitmap.width / 2 - 320, 0,
                                    640, 300
                                )
                            } else {
                                // Other types crop 90% of half the width, centred, from row 80 for
                                // 280 rows. For example, width 2000 gives x = 1000 - 450 = 550 and
                                // width 900. The image needs at least 360 rows.
                                Bitmap.createBitmap(
                                    bitmap, bitmap.width / 2 - (0.45 * (bitmap.width / 2)).toInt(),
                                    80, (bitmap.width / 2 * 0.9).toInt(), 280
                                )
                            }
                        } catch (e: IllegalArgumentException) {
                            // A crop that is out of bounds becomes null, so detection below runs
                            // on the uncropped bitmap.
                            null
                        }
                    }
                    else -> {
                        null
                    }
                }
                if (cropBitmap != null) {
                    input.setTargetBitmap(cropBitmap)
                    detector.process(input, output)
                    // The crop is recycled only after detection has consumed it, and the caller's
                    // bitmap is left untouched in this branch.
                    cropBitmap.recycle()
                } else {
                    input.setTargetBitmap(bitmap)
                    detector.process(input, output)
                }
                return output.getResult()
            }

        })
    }

    @JvmOverloads
    fun process(
        bytes: ByteArray, width: Int, height: Int,
        format: ImageFormat = ImageFormat.RGBA, type: GameType = GameType.WZ
    ): String? {
        return runAction(object : ActionClient.Action<String> {

            override fun run(): String? {
                val input =
                    detector.createInputSlot()
                input.setCustomParam("gametype", type.alias)
                val output = detector.createOutputSlot() as GameTimeOutputSlot
                // No cropping is applied on this path; width, height and format must describe the
                // bytes exactly.
                input.setTargetData(bytes, width, height, format)
                detector.process(input, output)
                return output.getResult()
            }

        })
    }

    companion object {
        private const val TAG = "GameTimeClient"
    }
}
