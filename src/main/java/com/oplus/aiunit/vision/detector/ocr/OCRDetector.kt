/*
 * Frame detector for OCR whose name defaults to "ocr_detection". It adds the OCR type to the
 * extras bundle built by the base class and requests its own memory pool sizes. Before the base
 * pre-processing runs, it checks RGB frames against the installed AIUnit version. The nested
 * OcrParameters type is created through its Builder and turns three performance settings into a
 * ParamPackage. ocrType is read each time getExtras runs, so it must be set before then; its
 * default of 0 matches neither named type constant.
 */
package com.oplus.aiunit.vision.detector.ocr

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.protocol.common.ImageFormat
import com.oplus.aiunit.vision.DetectorParameters
import com.oplus.aiunit.vision.FocusCallback
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.VersionChecker
import com.oplus.aiunit.vision.slot.ocr.OCROutputSlot

/**
 * @ClassName OCRDetector
 */
public class OCRDetector @JvmOverloads constructor(context: Context, name: String = "ocr_detection") :
    FrameDetector<InputSlot, OutputSlot>(context, name) {
    companion object {
        public const val OCR_TYPE_STATIC = 1
        public const val OCR_TYPE_DYNAMIC = 2

        /**
         * Key under which getExtras stores ocrType.
         */
        public const val PARAM_KEY_OCR_TYPE = "ai::key::ocr::ocr_type"
    }

    /**
     * Nothing checks this against OCR_TYPE_STATIC or OCR_TYPE_DYNAMIC, so any value, including the
     * default 0, is passed through as is.
     */
    public var ocrType: Int = 0

    override fun createOutputSlot(): OCROutputSlot {
        return OCROutputSlot(this)
    }

    /**
     * ocr 配置单独的memory pool
     */
    override fun getConfigMemoryPool(): IntArray {
        // Four fixed values, returned as a new array on each call.
        return intArrayOf(1024, 1024, 3072, 3072)
    }

    override fun getExtras(): Bundle {
        // Starts from the base class bundle so its entries are kept and only the OCR type key is
        // added.
        val bundle = super.getExtras()

        bundle.putInt(PARAM_KEY_OCR_TYPE, ocrType)

        return bundle
    }

    public fun isCamera2Supported(): Boolean {
        // Compares the installed AIUnit version with 400003 through VersionChecker, using this
        // detector's context.
        return VersionChecker.isVersionSupported(mContext, 400003)
    }

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        // Only the first frame unit is checked; if there is none, the format check is skipped.
        iSlot.getFrameUnit(0)?.let { frameUnit ->
            if (frameUnit.l() == ImageFormat.RGB.value() && !isCamera2Supported()) {
                Logger.warn("OcrDetector", "ocr for format rgb not support on current AIUnit!")
                // Passes the version-not-supported error code to the frame package but does not
                // return early.
                framePackage.t(ErrorCode.kErrorAIUnitVersionNotSupported)
            }
        }
        // Runs for every frame, whether or not the RGB check above raised an error.
        super.preProcess(iSlot, oSlot, framePackage)
    }

    /**
     * The private constructor forces creation through Builder or build(), though the fields stay
     * mutable vars.
     */
    data class OcrParameters private constructor (
        public var performanceDetection:Int,
        public var performanceRecognition:Int,
        public var performanceAR:Int,
    ): DetectorParameters() {
        override fun clone(): DetectorParameters {
            // Uses the data class copy with the same three values, giving a separate instance.
            return copy(performanceDetection, performanceRecognition, performanceAR)
        }

        override fun applyParam(): ParamPackage {
            // Puts the three settings into a new ParamPackage through n, one key per setting.
            return ParamPackage().apply {
                n("package::parameters_performance::ocr_detection", performanceDetection)
                n("package::parameters_performance::ocr_recognition", performanceRecognition)
                n("package::parameters_performance::ocr_ar", performanceAR)
            }
        }

        override fun toString(): String {
            return "OcrParameters[performanceDetection: $performanceDetection, performanceRecognition: " +
                "$performanceRecognition, performanceAR: $performanceAR, ]"
        }

        companion object {
            /**
             * Static for Java callers. The block configures a fresh Builder, whose defaults are 1,
             * 0 and 0, before build() runs.
             */
            @JvmStatic
            public fun build(block: FocusCallback<Builder>): OcrParameters {
                return Builder().apply(block).build()
            }
        }

        class Builder {
            /**
             * Defaults are detection 1, recognition 0 and AR 0; any setting left unset by the
             * block keeps these values.
             */
            public var performanceDetection:Int = 1
            public var performanceRecognition:Int = 0
            public var performanceAR:Int = 0

            fun build(): OcrParameters {
                return OcrParameters(performanceDetection, performanceRecognition, performanceAR)
            }
        }
    }

}
