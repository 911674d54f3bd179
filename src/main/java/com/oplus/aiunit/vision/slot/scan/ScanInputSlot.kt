/*
 * Builds scan settings and attaches them to the input slot before image data is given to the
 * BitmapInputSlot base. Each setValue overload turns the given ScanOptions, or defaults from a
 * fresh Builder, into a ParamPackage with applyParam and passes it to customParam.j before the
 * image. clearTrack passes only a parameter package with the clear-track run type and sets no
 * image. ScanOptions has a private constructor, so it is made only through its Builder, either
 * directly or through the companion build with a callback that edits a new Builder.
 */
package com.oplus.aiunit.vision.slot.scan

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.protocol.common.ImageFormat
import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.FocusCallback
import com.oplus.aiunit.vision.result.scan.CodeFormat

/**
 * 扫描增益的输入槽位。
 *
 */
class ScanInputSlot(aiContext: AiContext) : BitmapInputSlot(aiContext) {

    /**
     * 执行扫描任务参数设置。
     *
     */
    @JvmOverloads
    fun setValue(bitmap: Bitmap, scanOptions: ScanOptions? = null): Int {
        // With no options given, Builder defaults apply: run type 0, QR code format, an empty Rect
        // and Point, and tracking, forced detection and image return all off.
        val options = scanOptions ?: ScanOptions.Builder().build()
        // Every path in this class passes options to customParam before handing any image data to
        // the base slot.
        customParam.j(options.applyParam())
        return super.setValue(bitmap, false)
    }

    /**
     * [[setValue]] 的重载方法。
     *
     */
    @JvmOverloads
    fun setValue(
        byteArray: ByteArray,
        width: Int,
        height: Int,
        format: ImageFormat,
        scanOptions: ScanOptions? = null
    ): Int {
        // An empty buffer returns the code from transErrorCode(-1) without touching customParam or
        // the base slot, so the options from the last call stay in place.
        if (byteArray.isEmpty()) {
            return transErrorCode(-1).value()
        }
        val options = scanOptions ?: ScanOptions.Builder().build()
        customParam.j(options.applyParam())
        // The raw buffer goes through setTargetData with its own width, height and format, not
        // through the Bitmap path.
        return super.setTargetData(byteArray, width, height, format)
    }

    /**
     * 清除跟踪缓存。
     *
     */
    fun clearTrack() {
        // Only runType changes from the defaults, so the other keys are still sent with their
        // default values, for example screen width 0 and the QR code format.
        val builder = ScanOptions.Builder()
        builder.runType = ScanOptions.RUN_TYPE_CLEAR_TRACK
        val options = builder.build()
        customParam.j(options.applyParam())
    }

    companion object {}

    /**
     * 设置 Scan 配置参数的辅助类。
     *
     */
    data class ScanOptions private constructor(
        var runType: Int,
        var screenWidth: Int,
        var screenHeight: Int,
        var codeFormat: CodeFormat,
        var rect: Rect,
        var isReturnImage: Boolean,
        var enableTrack: Boolean,
        var forceDetect: Boolean,
        var point: Point,
        var optimizeTrack: Boolean
    ) {

        @Suppress("EitherArgOrReceiver")
        fun applyParam(): ParamPackage {
            // Each call returns a new package with 13 keys. The Rect is split into four int keys,
            // the Point into two, and the code format is sent as its format value.
            return ParamPackage().apply {
                n(PARAM_KEY_SCAN_RUN_TYPE, runType)
                n(PARAM_KEY_SCREEN_WIDTH, screenWidth)
                n(PARAM_KEY_SCREEN_HEIGHT, screenHeight)
                n(PARAM_KEY_CODE_FORMAT, codeFormat.format)
                n(PARAM_KEY_RECT_LEFT, rect.left)
                n(PARAM_KEY_RECT_TOP, rect.top)
                n(PARAM_KEY_RECT_RIGHT, rect.right)
                n(PARAM_KEY_RECT_BOTTOM, rect.bottom)
                n(PARAM_KEY_RETURN_IMAGE, isReturnImage)
                n(PARAM_KEY_ENABLE_TRACK, enableTrack)
                n(PARAM_KEY_FORCE_DETECT, forceDetect)
                n(PARAM_KEY_POINT_X, point.x)
                n(PARAM_KEY_POINT_Y, point.y)
            }
        }

        /**
         * 返回当前配置的副本。
         */
        fun clone(): ScanOptions = copy()

        /**
         * Only the screen width and height keys are public; the other keys are private to
         * ScanOptions.
         */
        companion object {
            // KEYS
            const val PARAM_KEY_SCREEN_WIDTH = "custom::screen_width"
            const val PARAM_KEY_SCREEN_HEIGHT = "custom::screen_height"
            private const val PARAM_KEY_SCAN_RUN_TYPE = "custom::scan_run_type"
            private const val PARAM_KEY_CODE_FORMAT = "custom::code_format"
            private const val PARAM_KEY_RECT_LEFT = "custom::rect_left"
            private const val PARAM_KEY_RECT_TOP = "custom::rect_top"
            private const val PARAM_KEY_RECT_RIGHT = "custom::rect_right"
            private const val PARAM_KEY_RECT_BOTTOM = "custom::rect_bottom"
            private const val PARAM_KEY_RETURN_IMAGE = "custom::is_return_image"
            private const val PARAM_KEY_ENABLE_TRACK = "custom::enable_track"
            private const val PARAM_KEY_FORCE_DETECT = "custom::force_detect"
            private const val PARAM_KEY_POINT_X = "custom::point_x"
            private const val PARAM_KEY_POINT_Y = "custom::point_y"
            // 扫描运行类型
            const val RUN_TYPE_DEFAULT = 0
            // Builder.runType starts at 0, which equals RUN_TYPE_DEFAULT. clearTrack sets
            // RUN_TYPE_CLEAR_TRACK.
            const val RUN_TYPE_DETECT = 1
            const val RUN_TYPE_DECODE = 2
            const val RUN_TYPE_CLEAR_TRACK = 3

            // The callback receives a new Builder and may change its fields before build runs. A
            // callback that changes nothing gives the same result as Builder().build().
            @JvmStatic
            fun build(block: FocusCallback<Builder>): ScanOptions {
                val builder = Builder()
                block.invoke(builder)
                return builder.build()
            }
        }

        /**
         * Fields are read only when build is called. The rect and point objects are passed into
         * ScanOptions as the same instances, so changing them after build also changes the built
         * options.
         */
        class Builder {
            var runType = 0
            var screenWidth = 0
            var screenHeight = 0
            var codeFormat = CodeFormat.QR_CODE
            var rect = Rect()
            var isReturnImage = false
            var enableTrack = false
            var forceDetect = false
            var point = Point()
            var optimizeTrack = true

            fun build(): ScanOptions {
                return ScanOptions(
                    runType,
                    screenWidth,
                    screenHeight,
                    codeFormat,
                    rect,
                    isReturnImage,
                    enableTrack,
                    forceDetect,
                    point,
                    optimizeTrack
                )
            }
        }

        /**
         * Only runType, the screen size, codeFormat and rect appear in the string.
         */
        override fun toString(): String {
            return "DupOptions[" +
                "runType: $runType, " +
                "screenWidth: $screenWidth" +
                "screenHeight: $screenHeight" +
                "codeFormat: $codeFormat" +
                "rect: $rect" +
                "]"
        }
    }
}
