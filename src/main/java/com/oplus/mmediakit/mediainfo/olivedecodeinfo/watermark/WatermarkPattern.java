/*
 * Lists the watermark styles as plain constants, with no fields or behaviour of their own.
 */
package com.oplus.mmediakit.mediainfo.olivedecodeinfo.watermark;

public enum WatermarkPattern {
    PATTERN_NORMAL,
    PATTERN_FRAME,
    PATTERN_STREET,
    PATTERN_LONELY_PLANET,
    PATTERN_PRIVACY,
    PATTERN_NO_WATERMARK,
    PATTERN_COLOR,
    /**
     * PATTERN_AI_MASTER AI大师
     */
    PATTERN_AI_MASTER,
    /**
     * 春节 水印
     */
    PATTERN_SPRING_FESTIVAL
}
