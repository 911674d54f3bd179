// Stand-in for the AI service's vision plugins (face, OCR, scan, picture, layout, doc units): answers each frame from its own input.
package com.oplus.aiunit.core.service

import android.graphics.Bitmap
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.FrameUnit
import com.oplus.aiunit.core.ConfigPackage
import com.oplus.aiunit.core.data.IBitmap
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.open.framework.IAIPlugin
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

/**
 * No model runs here: every output frame unit receives a copy of the input picture, the picture is
 * also offered under "result", and the JSON answer is an empty object (nothing detected).
 */
class VisionPluginStandIn(override val id: String) : IAIPlugin {
    override val version: Int = 1
    override val sdkCode: Int = 1
    override val sdkName: String = "vision-standin"

    override fun attach(cp: ConfigPackage?): Int = ErrorCode.kErrorNone.value()

    override fun process(fp: FramePackage?): Int {
        fp ?: return ErrorCode.kErrorConfigInvalid.value()
        val inputs = (fp.paramPackage.getParam(InputSlot.KEY_FRAME_UNITS) as? List<*>)?.filterIsInstance<FrameUnit>()
        val source = inputs?.firstNotNullOfOrNull { it.bitmap }
        if (source != null) {
            (fp.paramPackage.getParam(OutputSlot.KEY_FRAME_UNITS) as? List<*>)?.filterIsInstance<FrameUnit>()
                ?.filter { it.bitmap == null }
                ?.forEach { it.setBitmap(source.copy(source.config ?: Bitmap.Config.ARGB_8888, true)) }
            fp.setParam("result", object : IBitmap.Stub() {
                override fun getBitmap(): Bitmap = source.copy(source.config ?: Bitmap.Config.ARGB_8888, true)
            })
        }
        fp.jsonResultParam = "{}"
        return ErrorCode.kErrorNone.value()
    }

    override fun onDestroy() = Unit

    companion object {
        /** Detector names of the vision units. */
        val NAMES = listOf(
            "face_feature", "face_detection", "face_omnidirectional_detection", "face_angle", "face_parse",
            "face_expression", "face_attribute", "face_score", "face_landmark", "gesture_detection",
            "doc_rectification", "chart_classify", "image_layout_analysis", "image_layout_pre_classify",
            "image_scan_code", "sky_replace", "human_instance_segment", "image_similar", "image_matting",
            "sky_segment_256", "sky_segment", "picture_super_resolution", "image_mask_contour", "image_predict",
            "image_document_filter", "image_classify", "image_near_dup", "image_aesthetics", "image_cloud",
            "old_photo_repair", "human_segment", "image_label", "hd_portrait", "game_hot_zone",
            "implicit_water_mask", "image_text_enhance", "picture_style_transfer", "multi_object_detection",
            "ocr_detection", "ocr_text_pre_classify", "ocr_text_classify_super", "ocr_layout", "ocr_game_time"
        )
    }
}
