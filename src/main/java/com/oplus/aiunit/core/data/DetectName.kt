/*
 * Gathers, in one object, the string names that identify each detect unit. Each one is a
 * compile-time constant that Kotlin copies into every caller when it is built, so callers compiled
 * before a change keep the old string. The names are plain strings, with no lookup table or
 * validation here, so any code holding one compares it by string equality. Every value below is
 * distinct, which lets a received string be traced back to exactly one constant.
 */
package com.oplus.aiunit.core.data

/**
 * Detect Unit name definition
 */
object DetectName {
    /**
     * UNKNOWN and TEST_ENGINE carry no group prefix but are matched the same way as the real unit
     * names, so a new unit must not reuse either string.
     */
    const val UNKNOWN = "unknown"
    const val TEST_ENGINE = "test_engine"

    /**
     * These NLP and audio names come before the VISION section comment, so grouping follows the
     * constant-name prefix, not position. The value and the name can differ: NLP_NER_TEXT_INTENT
     * holds "ner_text_intent" and NLP_FILE_LABEL holds "file_label", so code matching a received
     * name must use the string, not the constant name.
     */
    const val AUDIO_ASR = "audio_asr"
    const val NLP_NER_TEXT_INTENT = "ner_text_intent"
    const val NLP_TEXT_SMOOTH = "nlp_text_smooth"
    const val NLP_FILE_LABEL = "file_label"
    const val NLP_ADDRESS_EXTRACT = "nlp_address_extract"

    //VISION
    const val VISION_HD_PORTRAIT = "hd_portrait"
    const val VISION_HUMAN_SEGMENT = "human_segment"
    const val VISION_HUMAN_INSTANCE_SEGMENT = "human_instance_segment"
    const val VISION_FACE_COMPARE = "face_compare"
    const val VISION_FACE_SCORE = "face_score"
    const val VISION_FACE_FEATURE = "face_feature"
    const val VISION_FACE_ANGLE = "face_angle"
    const val VISION_FACE_LANDMARK = "face_landmark"
    const val VISION_FACE_DETECTION = "face_detection"
    const val VISION_FACE_EXPRESSION = "face_expression"
    const val VISION_FACE_ATTRIBUTE = "face_attribute"
    const val VISION_SKY_REPLACE = "sky_replace"
    const val VISION_SKY_SEGMENT = "sky_segment"
    /**
     * VISION_SKY_SEGMENT_256 is a separate name from VISION_SKY_SEGMENT ("sky_segment_256" versus
     * "sky_segment"), so a prefix or contains match on "sky_segment" would hit both; compare whole
     * strings.
     */
    const val VISION_SKY_SEGMENT_256 = "sky_segment_256"
    const val VISION_OCR_DETECTION = "ocr_detection"
    const val VISION_OCR_RECOGNITION = "ocr_recognition"
    const val VISION_OCR_AR = "ocr_ar"
    const val VISION_OCR_TEXT_ORIENTATION = "ocr_text_orientation"
    const val VISION_OCR_LAYOUT = "ocr_layout"
    const val VISION_OCR_TEXT_PRE_CLASSIFY = "ocr_text_pre_classify"
    const val VISION_OCR_TEXT_CLASSIFY_SUPER = "ocr_text_classify_super"
    const val VISION_OCR_GAME_TIME = "ocr_game_time"
    const val VISION_IMAGE_LABEL = "image_label"
    const val VISION_IMAGE_PREDICT = "image_predict"
    const val VISION_IMAGE_NEAR_DUP = "image_near_dup"
    const val VISION_IMAGE_AESTHETICS = "image_aesthetics"
    const val VISION_IMAGE_SIMILAR = "image_similar"

    const val VISION_IMAGE_AI_COMPOSITION = "image_ai_composition"
    const val VISION_IMAGE_GAME_HOT_ZONE = "game_hot_zone"
    const val VISION_IMAGE_TEXT_ENHANCE = "image_text_enhance"
    const val VISION_IMAGE_INTERACTIVE_SEG = "image_interactive_seg"

    /**
     * These values use an "aigc_" prefix that the constant names lack, for example
     * VISION_PICTURE_INPAINTING is "aigc_sdinpainting", so searching the code for the value will
     * not turn up the constant name.
     */
    const val VISION_PICTURE_INPAINTING = "aigc_sdinpainting"
    const val VISION_PICTURE_SEGMENTATION = "aigc_segmentation"
    const val VISION_PICTURE_STYLE_TRANSFER = "picture_style_transfer"
    const val VISION_PICTURE_SUPER_RESOLUTION = "picture_super_resolution"

    const val VISION_IMAGE_INPAINTING_SUPER_RESOLUTION = "image_inpainting_super_resolution"

    const val VISION_IMAGE_MATTING = "image_matting"

    const val VISION_IMAGE_PROCESS = "image_process"
    const val VISION_IMAGE_LAYOUT_ANALYSIS = "image_layout_analysis"

    const val VISION_IMAGE_LAYOUT_PRE_CLASSIFY = "image_layout_pre_classify"
    const val VISION_IMAGE_DOCUMENT_FILTER = "image_document_filter"

    /**
     * The value "camera_crop" drops the IMAGE part of the constant name, as "game_hot_zone" does
     * above.
     */
    const val VISION_IMAGE_CAMERA_CROP = "camera_crop"
    const val VISION_DOC_RECTIFICATION = "doc_rectification"

    const val VISION_OLD_PHOTO_REPAIR = "old_photo_repair"

    const val VISION_IMAGE_SCAN_CODE = "image_scan_code"

    const val VISION_MULTI_CODE_DETECTION = "multi_code_detection"

    const val VISION_FACE_PARSE = "face_parse"

    const val VISION_FACE_OMNIDIRECTIONAL_DETECTION =
        "face_omnidirectional_detection"

    const val VISION_IMAGE_DEREFLECTION = "image_dereflection"

    const val VISION_IMAGE_INTELLIGENT_REPEAT_MATTING =
        "image_intelligent_repeat_matting"

    const val VISION_IMAGE_MASK_CONTOUR = "image_mask_contour"

    const val VISION_CHART_CLASSIFY = "chart_classify"

    const val GRAPHICAL_ABSTRACT = "graphical_abstract"

    const val VISION_IMAGE_PASSERBY_RECOGNITION = "image_passerby_recognition"

    const val VISION_IMAGE_DEFECT_RECOGNITION = "image_defect_recognition"

    const val VISION_CARD_DETECTION = "card_detection"

    const val VISION_IMAGE_IMPLICIT_WATER_MASK = "implicit_water_mask"

    const val VISION_MULTI_OBJECT_DETECTION = "multi_object_detection"

    const val VISION_GESTURE_DETECTION = "gesture_detection"

    const val VISION_IMAGE_QUALITY_ENHANCEMENT = "image_quality_enhancement"

    const val VISION_GESTURE_LANDMARK = "gesture_landmark"

    const val VISION_IMAGE_DEBLUR = "image_deblur"

    const val VISION_IMAGE_AUTO_CORRECTION = "image_auto_correction"

    const val VISION_IMAGE_CLASSIFY = "image_classify"

    const val VISION_IMAGE_CLOUD = "image_cloud"

    //NLP
    const val NLP_CALL_SUMMARY = "aigc_call_summary"
    /**
     * NLP_CALL_SUMMARY, just above, holds "aigc_call_summary", and NLP_LANGUAGE_ID below holds
     * "language_identify"; again, callers match the string, not the name.
     */
    const val NLP_TEXT_EXTRACT = "text_extract"
    const val NLP_SCHEDULE = "nlp_schedule"
    const val NLP_TEXT_FILTER = "nlp_text_filter"
    const val NLP_LANGUAGE_ID = "language_identify"
    const val NLP_NER_AUTO_FILL = "ner_auto_fill"

    //AINOTE
    const val AINOTE_REWRITE = "ai_note_rewrite"

    //AUDIO
    const val AUDIO_ASC = "audio_asc"

    //AIGC
    const val AIGC_ARTICLE_SUMMARY = "aigc_article_summary"

    //notes
    const val AIDOC_REWRITE = "ai_doc_rewrite"
    const val AIDOC_TRANSLATE = "ai_doc_translate"
    const val AIDOC_SUMMARY = "ai_doc_summary"

    const val AIDOC_CHART_EXTRACT = "ai_doc_chart_extract"

    const val NOTE_EXPORT_DOC = "note_export_doc"

    // Common
    const val COMMON_APP_RECOMMENDATION = "app_recommendation"

    // persistent_authentication
    const val COMON_PERSISTENTAUTHENTICATION = "persistent_authentication"

    /**
     * The constant just above is spelled COMON_PERSISTENTAUTHENTICATION and must be referenced
     * with that exact spelling; its value is "persistent_authentication".
     */
    const val COMMON_BASE = "common_base"
    // common rule detect
    const val COMMON_RULE_DETECT = "rule_detect"

    //Telecom
    const val TELECOM_WIFI_QOE = "telecom_wifi_qoe"
    const val TELECOM_CELLULAR_QOE = "telecom_cellular_qoe"
    const val TELECOM_SUBWAY = "telecom_subway"
}
